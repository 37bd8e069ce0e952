/*
 * Action listener that also holds a CameraSavedState. Success schedules a state check. An error
 * sets result code 500, resets the edits in that saved state, then finishes the activity.
 */
package com.path.base.activities;

import com.path.base.activities.camera.CameraSavedState;

class VideoCameraActivity$11 implements VideoCameraActivity$ActionListener {
    final CameraSavedState state;
    final VideoCameraActivity activity;

    VideoCameraActivity$11(VideoCameraActivity activity, CameraSavedState cameraSavedState) {
        this.activity = activity;
        this.state = cameraSavedState;
    }

    @Override
    public void onSuccess() {
        this.activity.scheduleStateCheck();
    }

    @Override
    public void onError(String errorMessage) {
        this.activity.setResult(500);
        // Edits are reset before finish(), so the held saved state no longer carries the edits of
        // the action that failed.
        this.state.resetEdits();
        this.activity.finish();
    }
}
