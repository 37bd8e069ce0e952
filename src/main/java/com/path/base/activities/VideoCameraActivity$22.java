/*
 * Flash toggle. When the camera helper reports flash mode "off", the button shows the flash-on
 * drawable and flash is set to "on". Any other mode, including null, switches both the drawable
 * and the flash mode to off.
 */
package com.path.base.activities;

import com.path.base.R;
import android.view.View;


class VideoCameraActivity$22 implements View.OnClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$22(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("off".equals(this.activity.cameraHelper.getFlashMode())) {
            this.activity.flashButton.setDrawable(R.drawable.camera_new_flash_on_selector);
            this.activity.cameraHelper.setFlashMode("on");
            return;
        }
        this.activity.flashButton.setDrawable(R.drawable.camera_new_flash_off_selector);
        this.activity.cameraHelper.setFlashMode("off");
    }
}
