package com.google.libvorbis;

import java.util.ArrayDeque;

/**
 * Stand-in for the Java side of the libvorbis JNI bindings (the Vorbis encoder), whose native
 * library can not be had here. It compresses nothing: each block of samples handed to Encode comes
 * back from ReadCompressedFrame as one frame, timed (in ns) by the samples before it.
 */
public class VorbisEncoderC {
    private final VorbisEncConfig config;
    private final ArrayDeque<AudioFrame> frames = new ArrayDeque<AudioFrame>();
    private long bytesEncoded;

    public VorbisEncoderC(VorbisEncConfig config) throws VorbisException {
        this.config = config;
    }

    public byte[] CodecPrivate() {
        return new byte[0];
    }

    public boolean Encode(byte[] samples) {
        AudioFrame frame = new AudioFrame(samples.length);
        System.arraycopy(samples, 0, frame.buffer, 0, samples.length);
        long bytesPerSecond = (long) config.sampleRate * config.channels * config.bitsPerSample / 8;
        frame.pts = bytesPerSecond == 0 ? 0 : bytesEncoded * 1000000000L / bytesPerSecond;
        bytesEncoded += samples.length;
        frames.add(frame);
        return true;
    }

    public AudioFrame ReadCompressedFrame() {
        return frames.poll();
    }
}
