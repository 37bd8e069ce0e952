/*
 * Adds a drawable stretched across the top edge to the bottom-drawable relative layout, drawn over
 * the children. The drawable and its height are read from layout attributes at construction.
 * onSizeChanged sizes the drawable to the new width, and dispatchDraw paints it after the children
 * while drawing is enabled.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.path.base.R;

public class TopBottomDrawableRelativeLayout extends BottomDrawableRelativeLayout {

    /**
     * -1, from a missing height attribute, means the drawable's intrinsic height is used.
     */
    private float topDrawableHeight;

    private Drawable topDrawable;

    private boolean shouldDrawTopDrawable = true;

    public TopBottomDrawableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TopBottomDrawableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBottomDrawableRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBottomDrawableView);
            int drawableResId = a.getResourceId(R.styleable.TopBottomDrawableView_topDrawable, -1);
            if (drawableResId != -1) {
                topDrawable = getResources().getDrawable(drawableResId);
                topDrawableHeight = a.getDimension(R.styleable.TopBottomDrawableView_topDrawableHeight, -1);
            }
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (topDrawable != null) {
            // Spans the full new width from the top edge.
            topDrawable.setBounds(0, 0, w, getTopDrawableHeight());
        }
    }

    private int getTopDrawableHeight() {
        // A fixed height is truncated to whole pixels, so 4.5 becomes 4.
        return (int) (topDrawableHeight == -1 ? topDrawable.getIntrinsicHeight()
                : topDrawableHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the drawable lies on top.
        super.dispatchDraw(canvas);
        if (topDrawable != null && shouldDrawTopDrawable) {
            topDrawable.draw(canvas);
        }
    }

    /**
     * Read at the next draw; no redraw is requested here.
     */
    public void setShouldDrawTopDrawable(boolean shouldDrawTopDrawable) {
        this.shouldDrawTopDrawable = shouldDrawTopDrawable;
    }
}
