/*
 * Image view that routes drawable changes, size changes and drawing through overridable hooks.
 * setImageDrawable goes to onSetImageDrawable, which stores the drawable and then calls
 * setDrawableShader, and a size change calls onRefreshDrawable, which by default only invalidates.
 * onDraw skips ImageView's own drawing and draws through drawImage, offset by the padding and
 * transformed by the image matrix.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose drawing goes through hooks: subclasses see every new drawable
 * (onSetImageDrawable, setDrawableShader), every size change (onRefreshDrawable) and draw the
 * image themselves (drawImage, with the image matrix).
 */
public class PathImageView extends ImageView {
    public PathImageView(Context context) {
        super(context);
    }

    public PathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // An override of onSetImageDrawable that skips its super call leaves the drawable unset.
        onSetImageDrawable(drawable);
    }

    protected void onSetImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setDrawableShader(drawable);
    }

    /**
     * Empty by default; it runs after the drawable is stored, so getDrawable already returns the
     * new one.
     */
    protected void setDrawableShader(Drawable drawable) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onRefreshDrawable();
    }

    protected void onRefreshDrawable() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int saveCount = canvas.save();
        // The image matrix maps into the content box, so the padding offset comes first.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        drawImage(canvas, drawable, getImageMatrix());
        canvas.restoreToCount(saveCount);
    }

    protected void drawImage(Canvas canvas, Drawable drawable, Matrix matrix) {
        int saveCount = canvas.save();
        if (matrix != null) {
            canvas.concat(matrix);
        }
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
