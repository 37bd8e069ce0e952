/*
 * Abstract bitmap cache keyed by File that stores VaryingSizeRefCountedBitmapDrawable entries. The
 * constructor passes size, bitmap config and pool limits to the base class, prepares one smoothing
 * Paint, and caps width and height at 1.5 times the media size.
 */
package com.path.frida;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import java.io.File;

public abstract class VaryingSizeCappedBitmapCache extends BaseRgbBitampCache<VaryingSizeRefCountedBitmapDrawable, File> {
    private boolean enabled;
    private final Paint paint;

    public VaryingSizeCappedBitmapCache(Context context, int mediaWidth, int mediaHeight, Bitmap.Config config, int maxSize) {
        super(context, mediaWidth, mediaHeight, config, maxSize);
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // The cast truncates, so a mediaHeight of 101 gives 151, not 152.
        this.maxHeight = (int) (1.5 * mediaHeight);
        this.maxWidth = (int) (1.5 * mediaWidth);
        enabled = true;
    }

    private final int maxWidth;
    private final int maxHeight;
}
