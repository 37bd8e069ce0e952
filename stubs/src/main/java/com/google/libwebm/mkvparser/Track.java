package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. */
public class Track {
    public enum Type {
        kVideo, kAudio
    }

    public Type getType() {
        return null;
    }
}
