package com.google.libvorbis;

/** Stand-in for the Java side of the libvorbis JNI bindings, which (with their native library) can not be had here. A buffer of samples or of compressed audio, with its time. */
public class AudioFrame {
    public byte[] buffer;
    public long pts;

    public AudioFrame(int size) {
        buffer = new byte[size];
    }
}
