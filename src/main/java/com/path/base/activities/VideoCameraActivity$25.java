/*
 * Action listener for a crop. Success turns cropping off and schedules a state check. An error
 * shows its message as a toast, turns cropping off, drops the saved crop state, then schedules a
 * state check.
 */
package com.path.base.activities;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.dialogs.SafeToast;

class VideoCameraActivity$25 implements VideoCameraActivity$ActionListener {
    final CameraSavedState state;
    final VideoCameraActivity activity;

    VideoCameraActivity$25(VideoCameraActivity activity, CameraSavedState cameraSavedState) {
        this.activity = activity;
        this.state = cameraSavedState;
    }

    @Override
    public void onSuccess() {
        this.state.setCropEnabled(false);
        this.activity.scheduleStateCheck();
    }

    @Override
    public void onError(String errorMessage) {
        SafeToast.show(errorMessage);
        this.state.setCropEnabled(false);
        // With the crop state cleared, the next startCrop builds a fresh state from the preview
        // aspect ratio instead of reusing this one.
        this.state.setCropState(null);
        this.activity.scheduleStateCheck();
    }
}
