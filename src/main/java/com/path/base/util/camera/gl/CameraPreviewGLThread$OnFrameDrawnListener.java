/*
 * Called after each presented frame; returning true unregisters the listener.
 */
package com.path.base.util.camera.gl;

public interface CameraPreviewGLThread$OnFrameDrawnListener {
    boolean consumeFrame();
}
