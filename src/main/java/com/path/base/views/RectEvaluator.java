/*
 * Interpolates a Rect edge by edge, producing the animated bounds of the hover drawable.
 */
package com.path.base.views;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator<Rect> {
    @Override
    public Rect evaluate(final float t, final Rect startValue, final Rect endValue) {
        return new Rect(
                interpolate(startValue.left, endValue.left, t),
                interpolate(startValue.top, endValue.top, t),
                interpolate(startValue.right, endValue.right, t),
                interpolate(startValue.bottom, endValue.bottom, t)
        );
    }

    public int interpolate(final int start, final int end, final float offset) {
        // The cast truncates: start 10, end 20 and offset 0.25 give 12.5, stored as 12.
        return (int)(start + (end - start) * offset);
    }

}
