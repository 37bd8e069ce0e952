/*
 * Handles a sticker picked from the sticker keyboard. The sticker is added to the activity's
 * overlay, the keyboard dialog is dismissed, and the sticker controller is then given the same
 * sticker with a null second argument.
 */
package com.path.base.activities;

import com.path.server.path.model2.Sticker;

class VideoCameraActivity$1 implements StickerKeyboardDialogFragment$OnStickerClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$1(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        this.activity.stickersOverlay.addSticker(sticker);
        StickerKeyboardDialogFragment.dismiss(this.activity.getFragmentManager());
        this.activity.stickerController.addSticker(sticker, null);
    }
}
