package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. Holds no tracks. */
public class Tracks {
    public long getTracksCount() {
        return 0;
    }

    public Track getTrackByIndex(long index) {
        return null;
    }

    public Track getTrackByNumber(long number) {
        return null;
    }
}
