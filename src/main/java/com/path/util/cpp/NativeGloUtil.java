/*
 * Exposes one native routine that analyses a bitmap and writes its figures into a caller-supplied
 * float array, through a lazily created shared instance.
 */
package com.path.util.cpp;

import android.graphics.Bitmap;

public class NativeGloUtil {

    private static NativeGloUtil instance = null;

    static {
        System.loadLibrary("jpegturbo");
        System.loadLibrary("pathjpeg");
    }

    private NativeGloUtil() {
    }

    public static NativeGloUtil getNativeGloUtil() {
        if (instance == null) {
            instance = new NativeGloUtil();
        }
        return instance;
    }

    public native void computeMetrics(Bitmap bitmap, float[] results);
}
