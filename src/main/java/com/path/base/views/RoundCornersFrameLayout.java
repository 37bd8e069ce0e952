/*
 * A FrameLayout that hands its rounded-corner work to a RoundCornersHelper. Each constructor
 * creates the helper from the same attributes and style, the helper is told of every size change,
 * and it draws after the children in dispatchDraw.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.path.base.views.helpers.RoundCornersHelper;

public class RoundCornersFrameLayout extends FrameLayout {
    private final RoundCornersHelper roundCornersHelper;

    public RoundCornersFrameLayout(Context context) {
        super(context);
        roundCornersHelper = RoundCornersHelper.create(this, null, 0);
    }

    public RoundCornersFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundCornersHelper = RoundCornersHelper.create(this, attrs, 0);
    }

    public RoundCornersFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roundCornersHelper = RoundCornersHelper.create(this, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The helper draws after the children, so its output lands on top of them.
        roundCornersHelper.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are forwarded after the frame has handled them, so the helper has the current
        // dimensions before the next draw.
        roundCornersHelper.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Gives callers the helper so they can set it up further.
     */
    public RoundCornersHelper getRoundCornersHelper() {
        return roundCornersHelper;
    }
}
