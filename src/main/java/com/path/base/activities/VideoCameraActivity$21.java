/*
 * Crop button handler. If the saved state already has a processed file, startCrop opens
 * CropImageActivity on it with rotation 0. Otherwise a non-cancelable background task first waits
 * for pending jobs and then calls startCrop itself. startCrop reuses any saved crop state or
 * builds a new one from the preview aspect ratio, marks cropping enabled and starts the crop
 * screen with request code 2.
 */
package com.path.base.activities;

import com.path.base.R;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.activities.camera.PreviewDimensions;
import com.path.base.util.camera.CameraHelper;
import com.path.base.views.camera.CropView2$CropType;
import com.path.base.views.camera.CropView2$State;

class VideoCameraActivity$21 implements View.OnClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$21(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraSavedState state = CameraHelper.getSavedState();
        if (state.getProcessedFile() == null) {
            new VideoCameraActivity$21$1(this, this.activity, this.activity.getString(R.string.camera_preparing_for_crop), false, state).execute();
        } else {
            startCrop(state.getProcessedFile().toString(), 0);
        }
    }

    final void startCrop(String path, int rotation) {
        CropView2$State cropState = null;
        CameraHelper cameraHelper = this.activity.cameraHelper;
        CameraSavedState state = CameraHelper.getSavedState();
        CropView2$State existingState = state.getCropState();
        // A saved crop state takes priority, so an earlier crop is offered again unchanged.
        if (existingState != null) {
            cropState = existingState;
        } else {
            PreviewDimensions previewDimensions = state.getPreviewDimensions();
            Camera.CameraInfo cameraInfo = state.getCameraInfo();
            // Without preview dimensions or camera info, cropState stays null and the crop screen
            // gets no initial state.
            if (!(previewDimensions == null || cameraInfo == null)) {
                CropView2$CropType type;
                // Aspect ratios within 0.1 of 1 count as square: 1.05 gives SQUARE, while 1.33 is
                // 0.33 away and gives RECT.
                if (0.1 > Math.abs(previewDimensions.getScreenAspectRatio() - 1.0f)) {
                    type = CropView2$CropType.SQUARE;
                } else {
                    type = CropView2$CropType.RECT;
                }
                cropState = new CropView2$State(1.0f, type);
            }
        }
        Intent intent = CropImageActivity.intentFor(this.activity, path, state.getCroppedBytesPath(), rotation, cropState);
        // Cropping is flagged as enabled before the crop screen is launched.
        state.setCropEnabled(true);
        this.activity.startActivityForResult(intent, 2);
    }
}
