package com.google.libvpx;

/** Stand-in for the Java side of the libvpx JNI bindings, which (with their native library) can not be had here. Without the codec no decoder can be made: the constructor throws. */
public class LibVpxDec {
    public LibVpxDec(int width, int height, int threads, boolean postProcess, boolean errorConcealment) throws LibVpxException {
        throw new LibVpxException("libvpx is not available");
    }

    public byte[] decodeFrameToBuffer(byte[] frame) throws LibVpxException {
        throw new LibVpxException("libvpx is not available");
    }

    public void close() {
    }
}
