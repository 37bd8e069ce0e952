/*
 * Picks the camera preview size for video capture, using the activity for its helper methods. In
 * high-quality mode it first looks for a size whose shorter side is between 480 and 640 and whose
 * width-to-height ratio is close to 1.15. If no such size exists, and in every other mode, it
 * filters the sizes by the current fps hint. It then lets the activity's findBestSize pick the
 * closest match to the input dimensions.
 */
package com.path.base.activities;

import android.hardware.Camera;

import com.path.base.activities.camera.CameraFpsHint;
import com.path.base.util.camera.CameraHelper;
import com.path.base.util.camera.CameraHelper$PreviewSizeChooser;

import java.util.List;

class VideoCameraActivity$6 implements CameraHelper$PreviewSizeChooser {
    final VideoCameraActivity activity;

    VideoCameraActivity$6(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public Camera.Size chooseSize(List<Camera.Size> preferredSizes, int displayRotation, int inputWidth, int inputHeight) {
        if (CameraHelper.getState().isHighQuality()) {
            // The first size in the range is always taken; a later one replaces it only if its
            // non-negative ratio difference is smaller than the one held.
            Camera.Size smallestInputSize = null;
            float lowestAspectRatio = 1.0f;
            for (Camera.Size s : preferredSizes) {
                int shorterSideSize = Math.min(s.width, s.height);
                if (shorterSideSize >= 480 && shorterSideSize <= 640) {
                    // The ratio is measured against 1.15: 640x480 gives 1.333-1.15=0.183 and
                    // 720x480 gives 1.5-1.15=0.35, so 640x480 wins over 720x480.
                    float aspectDiff = (((float) s.width) / ((float) s.height)) - 1.0f - 0.15f;
                    if (smallestInputSize == null || (aspectDiff >= 0.0f && aspectDiff < lowestAspectRatio)) {
                        smallestInputSize = s;
                        lowestAspectRatio = aspectDiff;
                    }
                }
            }
            if (smallestInputSize != null) {
                return smallestInputSize;
            }
            CameraFpsHint hint = CameraHelper.getSettings().getFpsHint();
            // At 0 or 180 degrees the input width and height go through as given; at 90 or 270
            // they are swapped. The larger input side is the last argument either way.
            if (displayRotation % 180 == 0) {
                return this.activity.findBestSize(VideoCameraActivity.filterSizesByFps(this.activity, preferredSizes, hint.getHintMin(), hint.getHintMax()), inputWidth, inputHeight, 0.15f, Integer.valueOf(Math.max(inputWidth, inputHeight)));
            } else {
                return this.activity.findBestSize(VideoCameraActivity.filterSizesByFps(this.activity, preferredSizes, hint.getHintMin(), hint.getHintMax()), inputHeight, inputWidth, 0.15f, Integer.valueOf(Math.max(inputWidth, inputHeight)));
            }
        } else {
            // Same fps-filtered choice as the high-quality fallback, used directly when the mode
            // is not high quality.
            CameraFpsHint hint2 = CameraHelper.getSettings().getFpsHint();
            if (displayRotation % 180 == 0) {
                return this.activity.findBestSize(VideoCameraActivity.filterSizesByFps(this.activity, preferredSizes, hint2.getHintMin(), hint2.getHintMax()), inputWidth, inputHeight, 0.15f, Integer.valueOf(Math.max(inputWidth, inputHeight)));
            } else {
                return this.activity.findBestSize(VideoCameraActivity.filterSizesByFps(this.activity, preferredSizes, hint2.getHintMin(), hint2.getHintMax()), inputHeight, inputWidth, 0.15f, Integer.valueOf(Math.max(inputWidth, inputHeight)));
            }
        }
    }
}
