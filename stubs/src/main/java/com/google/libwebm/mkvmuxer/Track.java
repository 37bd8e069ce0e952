package com.google.libwebm.mkvmuxer;

/** Stand-in for the Java side of the libwebm JNI bindings (muxer), which (with their native library) can not be had here. */
public class Track {
    private byte[] codecPrivate;

    public boolean setCodecPrivate(byte[] data) {
        codecPrivate = data;
        return data != null;
    }
}
