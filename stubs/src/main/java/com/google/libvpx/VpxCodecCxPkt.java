package com.google.libvpx;

/** Stand-in for the Java side of the libvpx JNI bindings, which (with their native library) can not be had here. One compressed packet; flags bit 0 marks a key frame. */
public class VpxCodecCxPkt {
    public byte[] buffer;
    public long pts;
    public long duration;
    public int flags;
}
