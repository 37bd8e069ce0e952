/*
 * Draws a horizontal progress bar in two layers: the background drawable stretched over the whole
 * view, and a fill drawable placed inside the background's padding with a width in proportion to
 * the progress. The view keeps its own reference to the background by overriding both background
 * setters, and falls back to a default drawable when none is given. setProgress stores the value
 * and posts a redraw.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.path.base.R;
import com.path.common.util.Ln;

public class ProgressBarView extends View {
    private final Rect backgroundPadding = new Rect();
    private final Rect progressPadding = new Rect();

    private Drawable progressDrawable;
    private Drawable backgroundDrawable;
    private float progress;

    public ProgressBarView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // A resource id of 0 or less makes the internal background fall back to the default
        // drawable.
        setBackgroundDrawableInternal(resid > 0 ? getResources().getDrawable(resid) : null);
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        setBackgroundDrawableInternal(d);
        super.setBackgroundDrawable(d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        try {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);

            final int unpaddedWidth = getWidth() - backgroundPadding.left - backgroundPadding.right;
            final int minFillWidth = progressDrawable.getMinimumWidth();
            // The fill width scales the unpadded width and never drops below the fill drawable's
            // minimum width. Width 200 with padding 10 on each side leaves 180, so progress 0.5
            // gives 90. With a minimum width of 20, progress 0.05 gives 9, which is raised to 20.
            // Progress of 0 or less draws no fill.
            final int fillWidth = progress > 0 ? Math.max(minFillWidth, Math.round(unpaddedWidth * progress)) : 0;
            progressDrawable.setBounds(backgroundPadding.left,
                    backgroundPadding.top,
                    backgroundPadding.left + fillWidth,
                    getHeight() - backgroundPadding.bottom);
            progressDrawable.draw(canvas);
        } catch (Throwable e) {
            // Any failure while drawing is logged rather than thrown, and the canvas is still
            // restored afterwards.
            Ln.e(e, "Unable to draw progress bar");
        }
        canvas.restoreToCount(count);
    }

    public void setProgress(float progress) {
        // Only the upper bound is clamped, and a negative value draws as empty. postInvalidate can
        // be called from any thread.
        this.progress = Math.min(progress, 1f);
        postInvalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundDrawableInternal(getBackground());
        int fillResId = -1;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
            // Reads an optional fill drawable from the bar attribute; -1 means the default white
            // bar is used.
            fillResId = a.getResourceId(R.styleable.ProgressBarView_bar, -1);
            a.recycle();
        }

        progressDrawable = getResources().getDrawable(fillResId > 0 ? fillResId : R.drawable.progress_bar_white);
        progressDrawable.getPadding(progressPadding);
        progress = 0f;
    }

    private void setBackgroundDrawableInternal(Drawable d) {
        // A null drawable falls back to the default progress background, and its padding then sets
        // where the fill is placed.
        backgroundDrawable = d == null ? getResources().getDrawable(R.drawable.progress) : d;
        backgroundDrawable.getPadding(backgroundPadding);
    }
}
