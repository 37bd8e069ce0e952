/*
 * One placed sticker in a page row, holding its left margin and pixel width as set by
 * StickerSet.add.
 */
package com.path.base.activities;

import com.path.server.path.model2.Sticker;

class StickerKeyboardDialogFragment$StickerSet$RowItem {

    Sticker sticker;
    int leftMargin = 0;
    int width;

    StickerKeyboardDialogFragment$StickerSet$RowItem(Sticker sticker) {
        this.sticker = sticker;
    }
}
