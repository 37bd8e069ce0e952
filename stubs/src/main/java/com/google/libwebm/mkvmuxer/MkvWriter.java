package com.google.libwebm.mkvmuxer;

/** Stand-in for the Java side of the libwebm JNI bindings (muxer), which (with their native library) can not be had here. Opening fails, so nothing is written. */
public class MkvWriter {
    public boolean open(String path) {
        return false;
    }

    public void close() {
    }
}
