/*
 * Holds one snapshot of the rendered and dropped frame rates, built by getFpsStats.
 */
package com.path.base.util.camera.gl;

public class CameraPreviewGLThread$FpsStats {

    public int fps;
    public int droppedFps;

    public CameraPreviewGLThread$FpsStats(int fps, int droppedFps) {
        this.fps = fps;
        this.droppedFps = droppedFps;
    }
}
