package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. */
public class AudioTrack extends Track {
    public long getChannels() {
        return 0;
    }

    public double getSamplingRate() {
        return 0;
    }

    public long getBitDepth() {
        return 0;
    }
}
