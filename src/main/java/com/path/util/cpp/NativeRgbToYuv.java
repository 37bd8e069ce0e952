/*
 * Holds a direct byte buffer that native code fills with a YUV 4:2:0 frame, one plane at a time.
 * The constructor sizes the buffer and registers it with native code, and every later call passes
 * back the returned handle. After destroy, the handle is zero and the buffer is dropped.
 */
package com.path.util.cpp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NativeRgbToYuv {
    static {
        System.loadLibrary("jpegturbo");
        System.loadLibrary("pathjpeg");
    }

    private long nativeHandle;
    private ByteBuffer buffer;
    private int size;

    public NativeRgbToYuv(int width, int height) {
        // YUV 4:2:0 uses 1.5 bytes per pixel
        size = width * height * 3 / 2;
        buffer = ByteBuffer.allocateDirect(size);
        buffer.order(ByteOrder.nativeOrder());
        nativeHandle = fromDirectBuffer(buffer, size, width, height);
    }

    public void readYPlane() {
        readY(nativeHandle);
    }

    public void readUVPlane() {
        readUV(nativeHandle);
    }

    public byte[] getYuvBytes() {
        return buffer.array();
    }

    public void destroy() {
        destroy(nativeHandle);
        buffer = null;
        nativeHandle = 0;
    }

    private native long fromDirectBuffer(ByteBuffer buffer, int size, int width, int height);
    private native void readY(long handle);
    private native void readUV(long handle);
    private native void destroy(long handle);
}
