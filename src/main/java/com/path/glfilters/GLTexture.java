package com.path.glfilters;

import android.graphics.Bitmap;

/**
 * A square part of a bitmap to load as a texture: size by size pixels from (x, y).
 */
public class GLTexture {
    private final Bitmap bitmap;
    private final int x;
    private final int y;
    private final int size;

    public GLTexture(Bitmap bitmap, int x, int y, int size) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getSize() {
        return size;
    }
}
