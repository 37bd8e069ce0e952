/*
 * Provides native JPEG crop, rotate and Gaussian blur operations through one lazily created shared
 * instance. Rotation writes a new file and then resets its EXIF orientation tag, so viewers do not
 * rotate the pixels a second time. Bitmap blur tries the native routine first and falls back to a
 * Java GaussianBlur when that does not return 1.
 */
package com.path.util.cpp;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.path.base.graphics.GaussianBlur;
import com.path.common.util.Ln;

public class NativeJpegUtil {
    static {
        System.loadLibrary("jpegturbo");
        System.loadLibrary("pathjpeg");
    }

    private static NativeJpegUtil instance = null;

    public static NativeJpegUtil getNativeJpegUtil() {
        if (instance == null) {
            instance = new NativeJpegUtil();
        }
        return instance;
    }

    public native int nativeCrop(String src, Bitmap target, int startX, int startY, int width, int height);
    public native int nativeCropToFile(String src, String target, int startX, int startY, int width, int height);
    public native int nativeCropToBitmap(String src, Bitmap target, int startX, int startY, int width, int height, int sampleSize);
    public native int nativeCropBitmapToFile(Bitmap src, String target, int startX, int startY, int width, int height);
    public native int nativeGaussianBlur(String path, int radius);
    public native int nativeGaussianBlurBitmap(Bitmap bmp, int radius);
    protected native int nativeRotate(String src, String target, int degrees);

    public boolean rotate(String src, String target, int degrees) {
        // Only a native return of exactly 1 counts as success; otherwise the EXIF step is skipped.
        boolean result = 1 == nativeRotate(src, target, degrees);
        if (result) {
            // the pixels are already rotated, so reset the orientation tag
            try {
                ExifInterface targetExif = new ExifInterface(target);
                // A missing tag reads as -1, so it is also rewritten to normal.
                if (targetExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1) != ExifInterface.ORIENTATION_NORMAL) {
                    targetExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    targetExif.saveAttributes();
                }
            } catch (Throwable t) {
                Ln.e(t, "error while opening rotation target file for exif information");
            }
        }
        return result;
    }

    public boolean blur(Bitmap bmp, int radius) {
        if (nativeGaussianBlurBitmap(bmp, radius) != 1) {
            Ln.i("Blurring from java...");
            // The Java blur covers the whole bitmap, from (0,0) to its full width and height.
            final GaussianBlur blur = new GaussianBlur(radius, bmp.getWidth(), bmp.getHeight());
            blur.apply(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
        }
        // Returns true on both paths, so callers cannot tell which one ran.
        return true;
    }
}
