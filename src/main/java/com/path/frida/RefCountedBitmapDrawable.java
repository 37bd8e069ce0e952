/*
 * Pairs a BitmapDrawable with the pool its bitmap returns to; getBitmap reads through the
 * drawable, so both getters give the same bitmap.
 */
package com.path.frida;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A pooled bitmap drawable, with the pool it came from.
 */
public class RefCountedBitmapDrawable {
    protected final RefCountedBitmapPool pool;
    private final BitmapDrawable drawable;

    protected RefCountedBitmapDrawable(RefCountedBitmapPool pool, BitmapDrawable drawable) {
        this.pool = pool;
        this.drawable = drawable;
    }

    public BitmapDrawable getBitmapDrawable() {
        return drawable;
    }

    public Bitmap getBitmap() {
        return drawable.getBitmap();
    }
}
