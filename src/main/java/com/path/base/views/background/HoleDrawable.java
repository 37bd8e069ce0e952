/*
 * Draws a colored scrim with a see-through hole. With no hole set, the whole canvas is filled. In
 * rectangular mode, four bands surround the hole and an optional overlay drawable is drawn inside
 * it. In circular mode, the canvas is filled and a radial gradient erases a soft-edged circle.
 * setHole stores the hole, optionally padded, and invalidates; setColor, setAlpha and
 * setColorFilter all change the one shared hole paint.
 */
package com.path.base.views.background;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.path.base.App;
import com.path.base.util.BaseViewUtils;

public class HoleDrawable extends Drawable {
    Drawable overlayDrawable;
    Paint holePaint = new Paint();
    private Rect holeRect;
    private Rect targetRect;
    private boolean circular;

    public HoleDrawable() {
        holePaint.setColor(Color.BLACK);
    }

    @Override
    public void draw(Canvas canvas) {
        if (holeRect != null) {
            if (circular) {
                canvas.drawPaint(holePaint);
                int holeAlpha = holePaint.getAlpha();
                // The gradient keeps the paint color out to 70% of the radius and then fades to
                // transparent. Drawn with DST_OUT, it removes the scrim where the gradient is
                // opaque, leaving a clear center and a feathered rim. The radius is half the
                // larger side, so a 100x60 hole gives a 50 px circle.
                RadialGradient gradient = new RadialGradient(holeRect.centerX(), holeRect.centerY(), Math.max(holeRect.width(), holeRect.height()) / 2,
                        new int[]{holePaint.getColor(), holePaint.getColor(), 0x00ffffff},
                        new float[]{0.0f, 0.7f, 1f}, Shader.TileMode.MIRROR);

                Paint paint = new Paint();
                paint.setDither(true);
                paint.setShader(gradient);
                paint.setAlpha(holeAlpha);
                paint.setAntiAlias(true);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                canvas.drawCircle(holeRect.centerX(), holeRect.centerY(), Math.max(holeRect.width(), holeRect.height()) / 2, paint);
            } else {
                // The bands lie above, below, left and right of the hole, so the hole itself is
                // never painted.
                canvas.drawRect(0, 0, canvas.getWidth(), holeRect.top, holePaint);
                canvas.drawRect(0, holeRect.bottom, canvas.getWidth(), canvas.getHeight(), holePaint);
                canvas.drawRect(0, holeRect.top, holeRect.left, holeRect.bottom, holePaint);
                canvas.drawRect(holeRect.right, holeRect.top, canvas.getWidth(), holeRect.bottom, holePaint);
                if (overlayDrawable != null) {
                    overlayDrawable.setBounds(holeRect);
                    overlayDrawable.setAlpha(holePaint.getAlpha());
                    overlayDrawable.draw(canvas);
                }
            }
        } else {
            canvas.drawPaint(holePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        holePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        holePaint.setColorFilter(colorFilter);
    }

    public void setColor(int color) {
        holePaint.setColor(color);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setHole(RectF holeRect, boolean centerAligned) {
        // Casting truncates each float edge toward zero, e.g. 10.9 becomes 10.
        setHole(new Rect((int) holeRect.left, (int) holeRect.top, (int) holeRect.right, (int) holeRect.bottom), centerAligned);
    }

    public void setHole(Rect holeRect, boolean centerAligned) {
        this.targetRect = holeRect;
        if (holeRect == null) {
            this.holeRect = null;
            invalidateSelf();
            return;
        }

        // When centerAligned is set, the hole grows by 30 dp on every side. targetRect keeps the
        // rectangle as passed, without this padding.
        int halfTopBorder = centerAligned ? BaseViewUtils.dipToPx(App.getAppContext(), 30.0f) : 0;
        int halfBottomBorder = centerAligned ? BaseViewUtils.dipToPx(App.getAppContext(), 30.0f) : 0;
        this.holeRect = new Rect(holeRect.left - halfTopBorder, holeRect.top - halfBottomBorder, holeRect.right + halfTopBorder, holeRect.bottom + halfBottomBorder);
        invalidateSelf();
    }
}
