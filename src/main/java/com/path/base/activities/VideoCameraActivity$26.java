/*
 * Runnable that turns cropping off in the given saved state and then schedules a state check, the
 * same steps the crop listeners take on success.
 */
package com.path.base.activities;

import com.path.base.activities.camera.CameraSavedState;

class VideoCameraActivity$26 implements Runnable {
    final CameraSavedState state;
    final VideoCameraActivity activity;

    VideoCameraActivity$26(VideoCameraActivity activity, CameraSavedState cameraSavedState) {
        this.activity = activity;
        this.state = cameraSavedState;
    }

    @Override
    public void run() {
        this.state.setCropEnabled(false);
        this.activity.scheduleStateCheck();
    }
}
