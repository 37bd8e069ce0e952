/*
 * A base for image views that draw their bitmap through a shape. For a BitmapDrawable,
 * setDrawableShader puts a clamped BitmapShader on a lazily created paint. drawImage then lines
 * the shader up with the image matrix and passes the paint to drawMask, where the subclass fills a
 * shape. Other drawables fall back to the parent's drawing. drawMaskedBitmap separately composites
 * a mask bitmap onto a canvas using DST_IN.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Draws using a mask. This class handles creating a mask setting the
 * paint for the derived class drawMask still has to be implemented
  */
public abstract class MaskedImage extends PathImageView {

    /**
     * DST_IN keeps the pixels already drawn only where the mask is opaque, scaled by the mask's
     * alpha.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Paint paint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setDrawableShader(Drawable drawable) {
        Paint paint = getPaint();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // CLAMP repeats the edge pixels when the shape reaches past the bitmap.
            paint.setShader(new BitmapShader(bitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP));
        } else {
            // Clearing the shader makes drawImage take the fallback path for this drawable.
            paint.setShader(null);
        }
    }

    @Override
    protected void drawImage(Canvas canvas, Drawable drawable, Matrix matrix) {
        Paint paint = getPaint();

        Shader shader = paint.getShader();
        if (shader != null) {
            // The image matrix becomes the shader's local matrix, so the bitmap sits where a plain
            // ImageView would draw it and the shape only picks which part shows.
            shader.setLocalMatrix(matrix);
            drawMask(canvas, paint);
        } else {
            // if no bitmap shader has been set, just call the super implementation
            super.drawImage(canvas, drawable, matrix);
        }
    }

    /**
     * The same lazily built paint serves setDrawableShader and drawImage, so a shader set earlier
     * is found at draw time.
     */
    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        return paint;
    }

    /**
     * Draw the mask on the canvas
     */
    protected abstract void drawMask(Canvas canvas, Paint paint);

    public static void drawMaskedBitmap(Canvas canvas, Bitmap bitmap, Paint paint) {
        drawMaskedBitmap(canvas, bitmap, paint, 0f, 0f);
    }

    public static void drawMaskedBitmap(Canvas canvas, Bitmap bitmap, Paint paint, float x, float y) {
        // reset wipes the caller's paint, including any shader and color, and leaves it holding
        // the DST_IN xfermode after the call.
        paint.reset();
        paint.setFilterBitmap(false);
        paint.setXfermode(maskXfermode);
        canvas.drawBitmap(bitmap, x, y, paint);
    }

}
