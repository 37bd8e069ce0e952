package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. Opening fails (non-zero), so no file is read. */
public class MkvReader {
    public int open(String path) {
        return -1;
    }

    public void close() {
    }
}
