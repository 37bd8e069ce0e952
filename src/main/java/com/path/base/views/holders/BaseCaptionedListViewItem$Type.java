/*
 * Marks each captioned-list row as a caption or an item; getTypeCount returns two.
 */
package com.path.base.views.holders;

public enum BaseCaptionedListViewItem$Type {
    CAPTION,
    ITEM;

    static int getTypeCount() {
        return values().length;
    }
}
