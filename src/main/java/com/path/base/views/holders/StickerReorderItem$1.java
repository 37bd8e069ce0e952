/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.path.base.views.holders;

class StickerReorderItem$1 {}
