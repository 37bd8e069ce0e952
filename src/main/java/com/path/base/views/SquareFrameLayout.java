/*
 * Frame layout that measures itself as a square. The side is the larger of the width and height
 * sizes it is offered, passed to the children as exact specs.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Makes a square frame layout from the greater of its height and width measurements
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int larger;
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        // The factor of 1, the division by 1 and the +0.5 leave whole sizes unchanged; e.g. width
        // 300 and height 400 give 400. Only the sizes are read, and the measure modes are dropped.
        if (widthMeasureSize < (int) (1 * heightMeasureSize + 0.5)) {
            larger = (int) (1 * heightMeasureSize + 0.5);
        } else {
            larger = (int) ((widthMeasureSize / 1) + 0.5);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(larger, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(larger, MeasureSpec.EXACTLY));
    }
}
