/*
 * A Runnable over the activity and a saved camera state. When run, it clears only the state's crop
 * data and then asks the activity to schedule a state check.
 */
package com.path.base.activities;

import com.path.base.activities.camera.CameraSavedState;

class VideoCameraActivity$8 implements Runnable {
    final VideoCameraActivity activity;
    final CameraSavedState state;

    VideoCameraActivity$8(VideoCameraActivity activity, CameraSavedState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        this.state.clearCropState();
        this.activity.scheduleStateCheck();
    }
}
