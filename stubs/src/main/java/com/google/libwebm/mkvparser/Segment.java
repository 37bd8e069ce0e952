package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. No segment can be created. */
public class Segment {
    public static long createInstance(MkvReader reader, long position, Segment[] segment) {
        return -1;
    }

    public long load() {
        return -1;
    }

    public Tracks getTracks() {
        return new Tracks();
    }

    public Cluster getFirst() {
        return null;
    }

    public Cluster getNext(Cluster cluster) {
        return null;
    }
}
