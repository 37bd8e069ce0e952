/*
 * Lets a view report the padding around its photo on each side.
 */
package com.path.base.views;

public interface ImageViewWithPhotoPadding {
    int getPhotoPaddingRight();
    int getPhotoPaddingBottom();
    int getPhotoPaddingLeft();
    int getPhotoPaddingTop();
}
