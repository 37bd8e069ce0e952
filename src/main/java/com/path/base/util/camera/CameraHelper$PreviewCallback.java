package com.path.base.util.camera;

import android.hardware.Camera;

/**
 * Gets each camera preview frame (a buffer of width x height in the preview format), with the
 * frame's timestamp and the time it was received.
 */
public interface CameraHelper$PreviewCallback {
    void onPreviewFrame(CameraHelper$PreviewBufferWrapper wrapper, Camera camera, int width, int height, long timestamp, long receivedAt);
}
