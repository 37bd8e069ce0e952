package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. */
public class VideoTrack extends Track {
    public long getWidth() {
        return 0;
    }

    public long getHeight() {
        return 0;
    }
}
