/*
 * Click listener that toggles the activity's sticker display, passing null as the argument to
 * toggleStickers.
 */
package com.path.base.activities;

import android.view.View;

class VideoCameraActivity$15 implements View.OnClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$15(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleStickers(null);
    }
}
