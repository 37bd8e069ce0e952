/*
 * Draws its image clipped to a circle centred in the view. The parent MaskedImage supplies the
 * bitmap-shaded paint, and this class only fills a circle with it. A cached measurement given to
 * setViewCache makes onMeasure skip normal measuring whenever that cache holds a positive size.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.path.base.util.ViewMeasurementCache$ViewCache;

public class CircularImage extends MaskedImage {
    private ViewMeasurementCache$ViewCache viewCache;

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawMask(Canvas canvas, Paint paint) {
        // The centre is half of each side and the radius is the smaller half, so the circle fits a
        // non-square view: a 200x100 view gives centre (100, 50) and radius 50.
        float w = getWidth() / 2f;
        float h = getHeight() / 2f;
        float radius = Math.min(w, h);
        canvas.drawCircle(w, h, radius, paint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The cached size is used only when it is positive; a null or empty cache falls back to
        // normal measuring.
        if (viewCache != null && viewCache.hasPositiveSize()) {
            setMeasuredDimension(viewCache.getWidth(), viewCache.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setViewCache(ViewMeasurementCache$ViewCache viewCache) {
        this.viewCache = viewCache;
        if (viewCache != null) {
            // Layout params also come from the cache, so layout agrees with the cached size; a
            // null cache keeps the current params.
            setLayoutParams(viewCache.getLayoutParams());
        }
        invalidate();
    }

    protected boolean isCropEnabled() {
        return false;
    }

    /**
     * Create a bitmap holding a filled black oval of the given size
     */
    public static Bitmap createCircleBitmap(int width, int height) {
        // ARGB_8888 keeps an alpha channel, so everything outside the oval stays fully transparent
        // in the new bitmap.
        Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(circleBitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        c.drawOval(new RectF(0, 0, width, height), p);
        return circleBitmap;
    }
}
