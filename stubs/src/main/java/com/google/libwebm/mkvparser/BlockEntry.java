package com.google.libwebm.mkvparser;

/** Stand-in for the Java side of the libwebm JNI bindings (parser), which (with their native library) can not be had here. */
public class BlockEntry {
    public boolean eos() {
        return true;
    }

    public Block getBlock() {
        return null;
    }
}
