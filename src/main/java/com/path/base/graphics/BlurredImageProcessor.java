/*
 * Resizes each loaded bitmap to a fixed width and height and blurs the result natively at the
 * given quality.
 */
package com.path.base.graphics;

import android.graphics.Bitmap;

import com.path.base.App;
import com.path.common.util.Ln;
import com.path.util.cpp.NativeJpegUtil;

public abstract class BlurredImageProcessor extends HttpImageViewProcessor {
    private final int width;
    private final int height;
    private final int quality;

    public BlurredImageProcessor(int width, int height, int quality) {
        App.getContext();
        this.width = width;
        this.height = height;
        this.quality = quality;
    }

    @Override
    protected Bitmap processBitmap(String loaderUrl, Bitmap bitmap) {
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            NativeJpegUtil.getNativeJpegUtil().blur(scaledBitmap, quality);
            return scaledBitmap;
        } catch (Throwable e) {
            Ln.e(e, "Unable to process photo %s", loaderUrl);
            return null;
        }
    }
}
