package com.google.libwebm.mkvmuxer;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Java side of the libwebm JNI bindings (muxer), whose native library can not be
 * had here. It opens the output file for the segment stand-in to write its plain records to.
 */
public class MkvWriter {
    DataOutputStream out;

    public boolean open(String path) {
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
        out = null;
    }
}
