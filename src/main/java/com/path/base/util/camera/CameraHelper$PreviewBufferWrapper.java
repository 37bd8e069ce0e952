package com.path.base.util.camera;

/**
 * One preview callback buffer; the camera fills it again once the frame has been handled.
 */
public class CameraHelper$PreviewBufferWrapper {
    private final byte[] data;

    public CameraHelper$PreviewBufferWrapper(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
