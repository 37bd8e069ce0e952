/*
 * A Runnable over the activity and a saved camera state that leaves the camera in one of two ways.
 * If the state has a source URI, the activity discards and exits. Otherwise the whole state is
 * cleared before a new state check is scheduled.
 */
package com.path.base.activities;

import com.path.base.activities.camera.CameraSavedState;

class VideoCameraActivity$9 implements Runnable {
    final VideoCameraActivity activity;
    final CameraSavedState state;

    VideoCameraActivity$9(VideoCameraActivity activity, CameraSavedState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        if (this.state.getSourceUri() != null) {
            this.activity.discardAndExit();
        } else {
            this.state.clear();
            this.activity.scheduleStateCheck();
        }
    }
}
