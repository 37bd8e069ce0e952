package com.google.libvpx;

import java.util.ArrayList;

/**
 * Stand-in for the Java side of the libvpx JNI bindings (the VP8 encoder), whose native library can
 * not be had here. It compresses nothing: each frame handed in comes back as one key-frame packet
 * holding a copy of the frame's bytes, with the frame's time and duration.
 */
public class LibVpxEnc {
    public LibVpxEnc(LibVpxEncConfig config) throws LibVpxException {
    }

    public void setCpuUsed(int cpuUsed) {
    }

    public void setStaticThreshold(int threshold) {
    }

    public ArrayList<VpxCodecCxPkt> encodeFrame(byte[] frame, long fourcc, long pts, long duration) throws LibVpxException {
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
