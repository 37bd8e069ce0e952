package com.google.libvorbis;

/** Stand-in for the Java side of the libvorbis JNI bindings, which (with their native library) can not be had here. */
public class VorbisException extends Exception {
    public VorbisException(String message) {
        super(message);
    }
}
