/*
 * A Canvas that remembers its backing bitmap, so callers can read the drawing back and resize it.
 */
package com.path.base.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.path.common.util.Ln;

public class DrawingCanvas extends Canvas {
    private Bitmap bitmap;

    public static DrawingCanvas create(int width, int height) {
        return new DrawingCanvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    public DrawingCanvas(Bitmap bitmap) {
        super(bitmap);
        this.bitmap = bitmap;
    }

    public boolean updateDimensions(int width, int height) {
        // Only a real size change allocates a new bitmap; the old drawing is not copied, so the
        // new one starts transparent, and true reports that the bitmap was replaced.
        if(width != getWidth() || height != getHeight()) {
            if(Ln.isDebugEnabled()) {
                Ln.d("Updating drawing canvas. Old dimensions = %dx%d, new dimensions = %dx%d", getWidth(), getHeight(), width, height);
            }
            setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            return true;
        }
        return false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        // Keeps the field in step with the canvas for every bitmap swap, including those made by
        // updateDimensions.
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
