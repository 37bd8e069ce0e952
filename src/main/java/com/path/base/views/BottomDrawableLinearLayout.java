/*
 * Reads the drawables from XML in init, which both attribute constructors run; the one-argument
 * constructor skips it, so that view has only what setBottomDrawable gives it and never a
 * foreground. dispatchDraw paints after the children, sizing the drawables to the current bounds
 * on each pass.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.path.base.R;

/**
 * A LinearLayout that paints a drawable along its bottom edge (bottomDrawable, bottomDrawableHeight or
 * the drawable's own height) and an optional foreground over its children.
 */
public class BottomDrawableLinearLayout extends LinearLayout {
    private Drawable bottomDrawable;
    /**
     * -1 marks "not set": any negative value makes dispatchDraw use the drawable's intrinsic
     * height.
     */
    private float bottomDrawableHeight = -1;
    private Drawable foregroundDrawable;
    private boolean shouldDrawBottomDrawable = true;

    public BottomDrawableLinearLayout(Context context) {
        super(context);
    }

    public BottomDrawableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomDrawableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomDrawableView);
        try {
            bottomDrawable = a.getDrawable(R.styleable.BottomDrawableView_bottomDrawable);
            bottomDrawableHeight = a.getDimension(R.styleable.BottomDrawableView_bottomDrawableHeight, -1);
            foregroundDrawable = a.getDrawable(R.styleable.BottomDrawableView_foregroundDrawable);
        } finally {
            a.recycle();
        }
        // Clears the will-not-draw flag so the layout's own draw pass runs too, not just the child
        // dispatch.
        setWillNotDraw(false);
    }

    public void setBottomDrawable(Drawable drawable) {
        this.bottomDrawable = drawable;
        invalidate();
    }

    public void setShouldDrawBottomDrawable(boolean shouldDraw) {
        this.shouldDrawBottomDrawable = shouldDraw;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bottomDrawable != null && shouldDrawBottomDrawable) {
            // getDimension gives pixels as a float and the cast truncates, so 2.75 px becomes 2; a
            // drawable without an intrinsic height reports -1, giving a top one pixel below the
            // bottom edge.
            int height = bottomDrawableHeight >= 0 ? (int) bottomDrawableHeight : bottomDrawable.getIntrinsicHeight();
            bottomDrawable.setBounds(0, getHeight() - height, getWidth(), getHeight());
            bottomDrawable.draw(canvas);
        }
        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }
}
