package com.google.libvpx;

import java.util.ArrayList;

/** Stand-in for the Java side of the libvpx JNI bindings, which (with their native library) can not be had here. Without the codec no encoder can be made: the constructor throws. */
public class LibVpxEnc {
    public LibVpxEnc(LibVpxEncConfig config) throws LibVpxException {
        throw new LibVpxException("libvpx is not available");
    }

    public void setCpuUsed(int cpuUsed) {
    }

    public void setStaticThreshold(int threshold) {
    }

    public ArrayList<VpxCodecCxPkt> encodeFrame(byte[] frame, long fourcc, long pts, long duration) throws LibVpxException {
        throw new LibVpxException("libvpx is not available");
    }

    public ArrayList<VpxCodecCxPkt> convertByteEncodeFrame(byte[] frame, long pts, long duration, long fourcc) throws LibVpxException {
        throw new LibVpxException("libvpx is not available");
    }

    public void close() {
    }
}
