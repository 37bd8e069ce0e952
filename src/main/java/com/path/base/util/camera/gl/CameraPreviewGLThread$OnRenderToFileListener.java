/*
 * Receives the outcome of a render-to-file request, called on the GL thread.
 */
package com.path.base.util.camera.gl;

import java.io.File;

public interface CameraPreviewGLThread$OnRenderToFileListener {

    void onSuccess(File file);
    void onError(Throwable throwable);

}
