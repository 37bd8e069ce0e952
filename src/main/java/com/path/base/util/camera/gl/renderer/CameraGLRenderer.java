package com.path.base.util.camera.gl.renderer;

import android.graphics.RectF;

import com.path.base.util.camera.gl.GLEnv;

/**
 * Draws each frame of CameraPreviewGLThread after the input has been turned into RGB in the FBO.
 * All calls come on the GL thread, except onInputSizeChanged, whose env is null before the thread
 * runs.
 */
public interface CameraGLRenderer {

    /** Where a recorded video's frames come from. */
    enum VideoRecordingSource {
        CAMERA, FILE
    }

    /** FROM_SOURCE keeps the input's shape; ADAPTED uses the shape of the output rect. */
    enum VideoAspectRatio {
        ADAPTED, FROM_SOURCE
    }

    void onGLInit(GLEnv env);

    void onInputSizeChanged(GLEnv env, int inputWidth, int inputHeight, int orientation, int outputWidth,
                            int outputHeight, RectF cropRect, RectF outputRect, float aspectRatio);

    void onDrawFrame(GLEnv env, long timestamp);

    void onRelease(GLEnv env);
}
