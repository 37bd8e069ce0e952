/*
 * Background task that runs before cropping when no processed file exists yet. call() waits up to
 * 10 seconds for the saved state's jobs and turns any throwable into false. onSuccess then picks
 * the file to crop and hands it to the click listener's startCrop.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.Activity;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.BackgroundTask;

import java.io.File;

class VideoCameraActivity$21$1 extends BackgroundTask<Boolean> {
    final CameraSavedState state;
    final VideoCameraActivity$21 outer;

    VideoCameraActivity$21$1(VideoCameraActivity$21 outer, Activity activity, String message, boolean cancelable, CameraSavedState cameraSavedState) {
        super(activity, message, cancelable);
        this.outer = outer;
        this.state = cameraSavedState;
    }

    @Override
    public void onSuccess(Boolean result) {
        handleResult(result);
    }

    @Override
    public Boolean call() throws Exception {
        try {
            return this.state.awaitJobs(10000L);
        } catch (Throwable e) {
            return false;
        }
    }

    public void handleResult(Boolean result) {
        // A processed file is cropped with rotation 0; the rotation is computed only when falling
        // back to the rotated camera file.
        int cameraRotation = 0;
        File file = this.state.getProcessedFile();
        if (file == null) {
            // The rotation comes from the saved input rotation and camera info, because the
            // fallback file has not been processed.
            cameraRotation = CameraSavedState.computeRotation(this.state.getInputRotation(), this.state.getCameraInfo());
            file = this.state.getRotatedCameraFile();
        }
        // When neither file exists, the crop screen is not started and the user gets a toast.
        if (file == null) {
            SafeToast.show(this.outer.activity.getString(R.string.camera_crop_could_not_load_image));
        } else {
            this.outer.startCrop(file.toString(), cameraRotation);
        }
    }
}
