package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. */
public class EbmlHeader {
    public long parse(MkvReader reader, long[] position) {
        return -1;
    }
}
