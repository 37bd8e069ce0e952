/*
 * Click listener that opens the sticker keyboard anchored at the confirm button, using the
 * activity's sticker click listener and keyboard protocol objects.
 */
package com.path.base.activities;

import android.view.View;

class VideoCameraActivity$17 implements View.OnClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$17(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StickerKeyboardDialogFragment.showIn(this.activity.confirmButton, this.activity.stickerClickListener, this.activity.stickerKeyboardProtocol);
    }
}
