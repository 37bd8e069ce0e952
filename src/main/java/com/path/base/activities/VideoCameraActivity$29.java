/*
 * Background task that stops video capture. call() finishes the renderer's recording, releases the
 * camera helper and returns true. Either way the activity's action-in-progress flag is cleared and
 * a state check is scheduled. An error also reports the failure, shows a toast and resets the
 * saved edits first.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.Activity;

import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.camera.CameraHelper;
import com.path.common.util.bugs.ErrorReporting;

class VideoCameraActivity$29 extends SafeBackgroundTaskWithoutNetwork<Boolean> {
    final VideoCameraActivity activity;

    VideoCameraActivity$29(VideoCameraActivity activity, Activity hostActivity, String message) {
        super(hostActivity, message);
        this.activity = activity;
    }

    @Override
    protected void onSafeSuccess(Boolean result) {
        handleSuccess(result);
    }

    @Override
    public void onPreExecute() {
        // The cancel listener is cleared before the base class runs its own pre-execute step.
        setOnCancelListener(null);
        super.onPreExecute();
    }

    @Override
    public Boolean call() throws Exception {
        this.activity.cameraRenderer.finishRecording();
        // The recording is finished before the camera helper is released.
        this.activity.releaseCameraHelper();
        return true;
    }

    protected void handleSuccess(Boolean result) {
        this.activity.actionInProgress.set(false);
        this.activity.scheduleStateCheck();
    }

    @Override
    protected void onError(Throwable e) {
        ErrorReporting.report("Unable to capture video", e);
        SafeToast.show(this.activity.getString(R.string.camera_error_could_load_video_recorded));
        this.activity.actionInProgress.set(false);
        CameraHelper.getSavedState().resetEdits();
        this.activity.scheduleStateCheck();
    }
}
