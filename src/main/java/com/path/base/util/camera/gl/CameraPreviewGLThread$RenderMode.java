package com.path.base.util.camera.gl;

/**
 * WHEN_DIRTY draws only when a frame is offered; CONTINUOUSLY draws in a loop.
 */
public enum CameraPreviewGLThread$RenderMode {
    WHEN_DIRTY, CONTINUOUSLY
}
