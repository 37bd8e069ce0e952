/*
 * Forwards creation, drawing and release of a Surface-bound native renderer to JNI methods. The
 * static block loads one of three native libraries according to the device's SDK level.
 */
package com.path.video.utils;

import android.os.Build;
import android.view.Surface;

public class PathNativeWindowRenderer {
    private int mNativeContext;

    public PathNativeWindowRenderer(Surface surface, int width, int height, int rotation, int colorFormat) {
        nativeCreate(surface, width, height, rotation, colorFormat);
    }

    public void render(byte[] data, long timeMs) {
        nativeRender(data, timeMs);
    }

    public void release() {
        nativeRelease();
    }

    private native void nativeCreate(Surface surface, int width, int height, int rotation, int colorFormat);
    private native void nativeRender(byte[] data, long timeMs);
    private native void nativeRelease();

    static {
        // Checked from newest to oldest: KitKat and later first, then API 17 and 18, and every
        // older level falls back to the ICS library.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            System.loadLibrary("pathnativewindowrenderer_kitkat");
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("pathnativewindowrenderer_jelly17");
        } else {
            System.loadLibrary("pathnativewindowrenderer_ics");
        }
    }
}
