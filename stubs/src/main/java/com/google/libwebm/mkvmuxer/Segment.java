package com.google.libwebm.mkvmuxer;

/** Stand-in for the Java side of the libwebm JNI bindings (muxer), which (with their native library) can not be had here. Without a writer it can't be initialised; track and frame calls report failure. */
public class Segment {
    private final SegmentInfo info = new SegmentInfo();

    public boolean init(MkvWriter writer) {
        return false;
    }

    public SegmentInfo getSegmentInfo() {
        return info;
    }

    public long addVideoTrack(int width, int height, int number) {
        return 0;
    }

    public long addAudioTrack(int sampleRate, int channels, int number) {
        return 0;
    }

    public Track getTrackByNumber(long number) {
        return null;
    }

    public boolean addFrame(byte[] frame, long trackNumber, long timestamp, boolean isKey) {
        return false;
    }

    public boolean finalizeSegment() {
        return false;
    }
}
