package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. */
public class Frame {
    public long read(MkvReader reader, byte[][] data) {
        return -1;
    }
}
