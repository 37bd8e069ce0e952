package com.google.libwebm.mkvmuxer;

/** Stand-in for the Java side of the libwebm JNI bindings (muxer), which (with their native library) can not be had here. */
public class SegmentInfo {
    private String writingApp;

    public void setWritingApp(String app) {
        writingApp = app;
    }
}
