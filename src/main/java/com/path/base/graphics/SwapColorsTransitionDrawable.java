package com.path.base.graphics;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Cross-fades between two colours over a fixed time.
 */
public class SwapColorsTransitionDrawable extends TransitionDrawable {
    private final int duration;

    public SwapColorsTransitionDrawable(int fromColor, int toColor, int duration) {
        super(new Drawable[] {new ColorDrawable(fromColor), new ColorDrawable(toColor)});
        this.duration = duration;
        setCrossFadeEnabled(true);
    }

    /**
     * Fades from the first colour to the second.
     */
    public void startTransition() {
        startTransition(duration);
    }

    /**
     * Fades back towards the first colour.
     */
    public void reverseTransition() {
        reverseTransition(duration);
    }
}
