/*
 * Action listener that turns cropping off and schedules a state check after either outcome. On
 * error it also shows the message as a toast and resets the saved state's edits.
 */
package com.path.base.activities;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.dialogs.SafeToast;

class VideoCameraActivity$27 implements VideoCameraActivity$ActionListener {
    final CameraSavedState state;
    final VideoCameraActivity activity;

    VideoCameraActivity$27(VideoCameraActivity activity, CameraSavedState cameraSavedState) {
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
        // This error path resets all edits in the saved state, not just the crop state.
        this.state.resetEdits();
        this.activity.scheduleStateCheck();
    }
}
