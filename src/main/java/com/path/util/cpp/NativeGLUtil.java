/*
 * Wraps native GL helpers that write a screenshot or the current framebuffer to a file and upload
 * a square bitmap region as a texture. Each public method turns its boolean flags into 0 or 1 ints
 * for the native call. The two file writers report success only when native code returns exactly
 * 1. A single shared instance is created lazily after the static block loads both libraries.
 */
package com.path.util.cpp;

import android.graphics.Bitmap;

import com.path.glfilters.GLTexture;

public class NativeGLUtil {
    static {
        // Runs once when the class loads; if either library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and no native method here is usable.
        System.loadLibrary("jpegturbo");
        System.loadLibrary("pathjpeg");
    }

    private static NativeGLUtil instance = null;

    public static NativeGLUtil getNativeGLUtil() {
        if (instance == null) {
            instance = new NativeGLUtil();
        }
        return instance;
    }

    private native int nativeScreenshot(String filePath,  int width, int height, int oldScheme, int cropToScreenWidth);
    public boolean screenshot(String filePath, int width, int height, boolean oldScheme, boolean cropToScreenWidth) {
        // Any native return other than 1 maps to false.
        return 1 == nativeScreenshot(filePath, width, height, (oldScheme ? 1 : 0), (cropToScreenWidth ? 1 : 0));
    }

    private native int nativeWriteFramebufferToFile(String filePath, int width, int height, int flipHorizontal, int flipVertical);
    /** Reads the current framebuffer back and writes it as a JPEG; false when that failed. */
    public boolean writeFramebufferToFile(String filePath, int width, int height, boolean flipHorizontal, boolean flipVertical) {
        return 1 == nativeWriteFramebufferToFile(filePath, width, height, (flipHorizontal ? 1 : 0), (flipVertical ? 1 : 0));
    }

    private native int nativeLoadTextureFromBitmap(Bitmap bitmap, int x, int y, int size);
    public int loadTexture(GLTexture glTexture) {
        return nativeLoadTextureFromBitmap(glTexture.getBitmap(), glTexture.getX(), glTexture.getY(), glTexture.getSize() );
    }
}
