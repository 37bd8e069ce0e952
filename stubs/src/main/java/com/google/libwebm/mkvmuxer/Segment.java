package com.google.libwebm.mkvmuxer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Java side of the libwebm JNI bindings (muxer), whose native library can not be
 * had here. No WebM is built: the tracks and frames go to the writer's file as plain records
 * ('V' track width height, 'A' track rate channels, 'F' track time key length bytes).
 */
public class Segment {
    private final SegmentInfo info = new SegmentInfo();
    private final List<Track> tracks = new ArrayList<Track>();
    private MkvWriter writer;

    public boolean init(MkvWriter writer) {
        this.writer = writer;
        return writer.out != null;
    }

    public SegmentInfo getSegmentInfo() {
        return info;
    }

    public long addVideoTrack(int width, int height, int number) {
        return addTrack(new Track(), 'V', width, height);
    }

    public long addAudioTrack(int sampleRate, int channels, int number) {
        return addTrack(new AudioTrack(), 'A', sampleRate, channels);
    }

    private long addTrack(Track track, char kind, int first, int second) {
        tracks.add(track);
        try {
            writer.out.writeByte(kind);
            writer.out.writeByte(tracks.size());
            writer.out.writeInt(first);
            writer.out.writeInt(second);
            return tracks.size();
        } catch (IOException e) {
            return 0;
        }
    }

    public Track getTrackByNumber(long number) {
        return number > 0 && number <= tracks.size() ? tracks.get((int) number - 1) : null;
    }

    public boolean addFrame(byte[] frame, long trackNumber, long timestamp, boolean isKey) {
        try {
            writer.out.writeByte('F');
            writer.out.writeByte((int) trackNumber);
            writer.out.writeLong(timestamp);
            writer.out.writeBoolean(isKey);
            writer.out.writeInt(frame.length);
            writer.out.write(frame);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finalizeSegment() {
        try {
            writer.out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
