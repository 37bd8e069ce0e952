package com.google.libvorbis;

/** Stand-in for the Java side of the libvorbis JNI bindings, which (with their native library) can not be had here. Holds the settings the encoder stand-in reads. */
public class VorbisEncConfig {
    final int channels;
    final int sampleRate;
    final int bitsPerSample;

    public VorbisEncConfig(int channels, int sampleRate, int bitsPerSample) throws VorbisException {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
    }

    public void setTimebase(long num, long den) {
    }

    public void setAverageBitrate(int bitrate) {
    }

    public void setMinimumBitrate(int bitrate) {
    }

    public void setMaximumBitrate(int bitrate) {
    }
}
