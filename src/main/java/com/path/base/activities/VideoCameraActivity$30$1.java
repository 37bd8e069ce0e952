/*
 * Shutter callback that copies the activity's current device rotation into pendingRotation when
 * the shutter fires, keeping the rotation from that moment.
 */
package com.path.base.activities;

import android.hardware.Camera;

class VideoCameraActivity$30$1 implements Camera.ShutterCallback {
    final VideoCameraActivity$30 outer;

    VideoCameraActivity$30$1(VideoCameraActivity$30 outer) {
        this.outer = outer;
    }

    @Override
    public void onShutter() {
        this.outer.activity.pendingRotation = this.outer.activity.deviceRotation;
    }
}
