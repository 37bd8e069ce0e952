package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. An empty cluster. */
public class Cluster {
    public boolean eos() {
        return true;
    }

    public long getFirst(BlockEntry[] entry) {
        return -1;
    }

    public long getNext(BlockEntry current, BlockEntry[] next) {
        return -1;
    }
}
