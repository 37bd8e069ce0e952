/*
 * Click listener that switches cameras through the activity's camera helper; no UI is changed
 * here.
 */
package com.path.base.activities;

import android.view.View;

class VideoCameraActivity$23 implements View.OnClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$23(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.cameraHelper.switchCameras();
    }
}
