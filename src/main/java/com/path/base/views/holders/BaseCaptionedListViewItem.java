/*
 * Base list row that carries a fixed row kind, with static helpers that turn a row into a
 * zero-based kind index and report how many kinds exist.
 */
package com.path.base.views.holders;

public class BaseCaptionedListViewItem {
    private final BaseCaptionedListViewItem$Type type;

    public BaseCaptionedListViewItem(BaseCaptionedListViewItem$Type type) {
        this.type = type;
    }

    public BaseCaptionedListViewItem$Type getType() {
        return this.type;
    }

    public static int getTypeOrdinal(BaseCaptionedListViewItem item) {
        // CAPTION gives 0 and ITEM gives 1, following declaration order; a null item or a null
        // type throws NullPointerException.
        return item.getType().ordinal();
    }

    public static int getTypeCount() {
        return BaseCaptionedListViewItem$Type.getTypeCount();
    }
}
