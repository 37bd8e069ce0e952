/*
 * Lays stickers out for one pager page as a grid of rows. configure computes static grid metrics
 * shared by all instances from the available height and screen width. Each instance then places
 * stickers left to right, wrapping to a new row when a sticker's width in cells would exceed
 * itemsPerRow. canFit lets callers start a new page once the last allowed row is full. Because the
 * metrics are static, every page and the adapter's vertical spacing use whatever configure last
 * set.
 */
package com.path.base.activities;

import android.content.Context;
import android.content.res.Resources;

import com.path.base.R;
import com.path.server.path.model2.Sticker;

import java.util.ArrayList;
import java.util.List;

class StickerKeyboardDialogFragment$StickerSet {
    private static int screenWidth = 0;
    private static int interRowGap = 0;
    private static int rowCount = 2;
    private static int itemsPerRow = 4;
    private static int itemWidth = 0;
    static int itemHeight = 0;
    private static int leftRightMargin = 0;
    private static int horizontalGap = 0;
    static int verticalGap = 0;
    static int availableHeight = 0;

    /**
     * Zero-based index of the row being filled; canFit compares it with rowCount.
     */
    int rowIndex = 0;
    /**
     * Cells already taken in the current row, counting a sticker of width scale 2 as two.
     */
    int widthUsedInRow = 0;
    int nextLeftMargin = 0;

    ArrayList<List<StickerKeyboardDialogFragment$StickerSet$RowItem>> rows = new ArrayList<List<StickerKeyboardDialogFragment$StickerSet$RowItem>>();
    List<StickerKeyboardDialogFragment$StickerSet$RowItem> currentRow = new ArrayList<StickerKeyboardDialogFragment$StickerSet$RowItem>();

    public static void configure(Context context, int yAvailable, int screenWidth) {
        Resources res = context.getResources();
        StickerKeyboardDialogFragment$StickerSet.screenWidth = screenWidth;
        interRowGap = res.getDimensionPixelSize(R.dimen.chat_sticker_keyboard_inter_row_gap);
        itemWidth = res.getDimensionPixelSize(R.dimen.chat_sticker_keyboard_item_width);
        itemHeight = res.getDimensionPixelSize(R.dimen.chat_sticker_keyboard_item_height);
        int dotPagerHeight = res.getDimensionPixelSize(R.dimen.chat_sticker_keyboard_dots_height);
        int packSelectionSizeLob = res.getDimensionPixelSize(R.dimen.chat_sticker_keyboard_tab_height);

        // Height left for sticker rows after the dot pager and tab strip; the pre-draw listener
        // also gives it to the pager.
        availableHeight = yAvailable - dotPagerHeight - packSelectionSizeLob;
        // Rows that fit, each with one gap; clamped to at least 1 so a short keyboard still shows
        // a row.
        rowCount = availableHeight / (interRowGap + itemHeight);
        if (rowCount < 1) {
            rowCount = 1;
        }
        leftRightMargin = res.getDimensionPixelSize(R.dimen.chat_sticker_keyboard_left_right_margin);
        // n items need n widths and n-1 gaps, so one gap is added to the usable width before
        // dividing by width plus gap, e.g. usable 300, width 60, gap 10 gives 310/70 = 4.
        itemsPerRow = (StickerKeyboardDialogFragment$StickerSet.screenWidth - (2 * leftRightMargin) + interRowGap) / (itemWidth + interRowGap);
        // Spreads the leftover width evenly per item. The division is integer, so the value is
        // floored before Math.round, e.g. (300 - 4*60)/4 = 15.
        horizontalGap = Math.round((StickerKeyboardDialogFragment$StickerSet.screenWidth - (2 * leftRightMargin) - (itemWidth * itemsPerRow)) / (itemsPerRow));
        // Unused height divided per row; the adapter uses it as the top offset and the spacing
        // between rows.
        verticalGap = (availableHeight - (itemHeight * rowCount)) / rowCount;
    }

    /**
     * Each page starts with one empty row already in rows, so the first add never wraps on an
     * empty page.
     */
    public StickerKeyboardDialogFragment$StickerSet() {
        nextLeftMargin = leftRightMargin;
        rows.add(currentRow);
    }

    public void add(Sticker sticker) {
        // A null width scale counts as one cell.
        int width = sticker.getWidthScale() != null ? sticker.getWidthScale() : 1;
        // Wraps to a new row. add does not check rowCount, so callers use canFit first to keep a
        // page within rowCount rows.
        if (widthUsedInRow + width > itemsPerRow) {
            ++rowIndex;
            widthUsedInRow = 0;
            currentRow = new ArrayList<StickerKeyboardDialogFragment$StickerSet$RowItem>();
            nextLeftMargin = leftRightMargin;
            rows.add(currentRow);
        }
        StickerKeyboardDialogFragment$StickerSet$RowItem item = new StickerKeyboardDialogFragment$StickerSet$RowItem(sticker);
        item.leftMargin = nextLeftMargin;
        item.width = width * itemWidth;
        currentRow.add(item);

        widthUsedInRow += width;
        // The next sticker starts after this one's cells plus one gap per cell, e.g. width 2
        // advances by 2*(itemWidth+horizontalGap).
        nextLeftMargin += (width * (itemWidth + horizontalGap));
    }

    public boolean canFit(Sticker sticker) {
        // True while a later row is still allowed, or when the sticker fits in the remaining cells
        // of the last row.
        return (rowIndex < (rowCount - 1)) || (itemsPerRow >= (widthUsedInRow + (sticker.getWidthScale() != null ? sticker.getWidthScale() : 1)));
    }

}
