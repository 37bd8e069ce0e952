package com.google.libvpx;

/** Stand-in for the Java side of the libvpx JNI bindings, which (with their native library) can not be had here. */
public class LibVpxException extends Exception {
    public LibVpxException(String message) {
        super(message);
    }
}
