/*
 * Extends the bottom-drawable linear layout with a drawable stretched across its top edge and
 * painted over the children. The drawable and an optional height come from layout attributes or
 * from setTopDrawableResId. Its bounds are recomputed whenever the size changes or the drawable is
 * replaced. dispatchDraw paints it after the children while drawing is enabled.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.path.base.R;

public class TopBottomDrawableLinearLayout extends BottomDrawableLinearLayout {

    /**
     * -1 means the drawable's intrinsic height is used instead of a fixed one.
     */
    private float topDrawableHeight = -1;

    private Drawable topDrawable;

    private boolean shouldDrawTopDrawable = true;

    public TopBottomDrawableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TopBottomDrawableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBottomDrawableLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBottomDrawableView);
            int drawableResId = a.getResourceId(R.styleable.TopBottomDrawableView_topDrawable, -1);
            // The height attribute is read only together with a drawable; if it is absent the
            // value is -1.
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
        updateTopDrawableBounds();
    }

    private void updateTopDrawableBounds() {
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, getMeasuredWidth(), getTopDrawableHeight());
        }
    }

    private int getTopDrawableHeight() {
        // A fixed height wins and is cut to whole pixels, so an attribute of 4.5 gives 4.
        return (int) (topDrawableHeight == -1 ? topDrawable.getIntrinsicHeight()
                : topDrawableHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the drawable on top of them.
        super.dispatchDraw(canvas);
        if (topDrawable != null && shouldDrawTopDrawable) {
            topDrawable.draw(canvas);
        }
    }

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setShouldDrawTopDrawable(boolean shouldDrawTopDrawable) {
        this.shouldDrawTopDrawable = shouldDrawTopDrawable;
    }
    
    public void setTopDrawableResId(int resId) {
        topDrawable = getResources().getDrawable(resId);
        updateTopDrawableBounds();
        invalidate();
    }
}
