package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. */
public class Block {
    public long getTrackNumber() {
        return 0;
    }

    public int getFrameCount() {
        return 0;
    }

    public boolean isKey() {
        return false;
    }

    public long getTime(Cluster cluster) {
        return 0;
    }

    public Frame getFrame(int index) {
        return null;
    }
}
