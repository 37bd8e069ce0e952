/*
 * Ref-counted bitmap drawable that carries its own size and paint. The size becomes a rect
 * anchored at the origin, which is the source region for drawing, and alpha changes go to a
 * private paint copy.
 */
package com.path.frida;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class VaryingSizeRefCountedBitmapDrawable extends RefCountedBitmapDrawable {
    private Rect bounds;
    private Paint paint;

    protected VaryingSizeRefCountedBitmapDrawable(RefCountedBitmapPool pool, BitmapDrawable drawable, int width, int height, Paint paint) {
        super(pool, drawable);
        this.bounds = new Rect(0, 0, width, height);
        // Copied so setAlpha changes only this drawable's paint, never the one the caller passed
        // in.
        this.paint = new Paint(paint);
    }

    /**
     * Bounds start at 0,0, so right and bottom equal the width and height given at construction.
     */
    public int getWidth() {
        return this.bounds.right;
    }

    public int getHeight() {
        return this.bounds.bottom;
    }

    /**
     * Clamps into 0..255: 300 becomes 255 and -5 becomes 0.
     */
    public void setAlpha(int alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        this.paint.setAlpha(alpha);
    }

    /**
     * Draws only the bounds region of the bitmap, scaled to fill rectF.
     */
    public void draw(Canvas canvas, RectF rectF) {
        canvas.drawBitmap(getBitmap(), this.bounds, rectF, this.paint);
    }

    public boolean isOpaque() {
        return this.getBitmapDrawable().getOpacity() == PixelFormat.OPAQUE;

    }
}
