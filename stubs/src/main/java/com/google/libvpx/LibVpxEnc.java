package com.google.libvpx;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Java side of the libvpx JNI bindings (the VP8 encoder), whose native library can
 * not be had here. It compresses nothing: each frame handed in comes back as one key-frame packet
 * holding a copy of the frame's bytes, with the frame's time and duration. Only a test's own call to
 * dropFrames makes it give no packet for the next frames, as a VP8 encoder does for a frame it drops.
 */
public class LibVpxEnc {
    private static final AtomicInteger framesToDrop = new AtomicInteger();

    public static void dropFrames(int count) {
        framesToDrop.set(count);
    }

    public LibVpxEnc(LibVpxEncConfig config) throws LibVpxException {
    }

    public void setCpuUsed(int cpuUsed) {
    }

    public void setStaticThreshold(int threshold) {
    }

    public ArrayList<VpxCodecCxPkt> encodeFrame(byte[] frame, long fourcc, long pts, long duration) throws LibVpxException {
        if (framesToDrop.getAndUpdate(n -> Math.max(n - 1, 0)) > 0) {
            return new ArrayList<VpxCodecCxPkt>();
        }
        VpxCodecCxPkt packet = new VpxCodecCxPkt();
        packet.buffer = frame.clone();
        packet.pts = pts;
        packet.duration = duration;
        packet.flags = 1;
        ArrayList<VpxCodecCxPkt> packets = new ArrayList<VpxCodecCxPkt>();
        packets.add(packet);
        return packets;
    }

    public ArrayList<VpxCodecCxPkt> convertByteEncodeFrame(byte[] frame, long pts, long duration, long fourcc) throws LibVpxException {
        return encodeFrame(frame, fourcc, pts, duration);
    }

    public void close() {
    }
}
