/*
 * Cross-fades from its first layer to its second by animating an alpha value inside draw(), up to
 * a settable cap rather than always 255. startTransition and reverseTransition only set the start
 * value, target and duration and mark the state as starting. The next draw() records the start
 * time, and each later draw interpolates alpha linearly over elapsed time and invalidates itself
 * until the duration has passed. reverseTransition measures progress from that recorded start
 * time, so it depends on a draw having happened since the last start.
 */
package com.path.views;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;

public class AlphaTransitionDrawable extends TransitionDrawable {
    /**
     * Alpha at which the current run begins; draw() interpolates from here towards targetAlpha.
     */
    private int mFrom;
    private int mAlpha = 0;
    private int targetAlpha;
    /**
     * Written by the first draw() after a start, not by the start methods themselves.
     */
    private long startTime;
    private boolean reversing;

    private static final int TRANSITION_STARTING = 0;
    private static final int TRANSITION_RUNNING = 1;
    private static final int TRANSITION_NONE = 2;

    private int transitionState = TRANSITION_NONE;

    private int transitionDuration;
    /**
     * Upper bound of the fade, and also what setAlpha and getAlpha write and read.
     */
    private int maxAlpha = 255;
    /**
     * Length of the current run. A reverse in mid-fade changes it so the new run ends at the
     * matching end.
     */
    private int currentDuration;

    public AlphaTransitionDrawable(Drawable[] layers) {
        super(layers);
    }

    public AlphaTransitionDrawable(Drawable[] layers, int maxAlpha) {
        super(layers);
        this.maxAlpha = maxAlpha;
    }

    @Override
    public void startTransition(int durationMillis) {
        mFrom = 0;
        targetAlpha = maxAlpha;
        mAlpha = 0;
        transitionDuration = durationMillis;
        currentDuration = durationMillis;
        reversing = false;
        transitionState = TRANSITION_STARTING;
        invalidateSelf();
    }

    @Override
    public void resetTransition() {
        mAlpha = 0;
        transitionState = TRANSITION_NONE;
        invalidateSelf();
    }

    @Override
    public void reverseTransition(int duration) {
        // this may be incorrect in certain cases. need to enforce that draw() is called before this
        long untilNow = SystemClock.uptimeMillis();
        // The previous run has finished, so a full-length run starts from whichever end it stopped
        // at.
        if (untilNow - startTime > currentDuration) {
            if (targetAlpha == 0) {
                mFrom = 0;
                targetAlpha = maxAlpha;
                mAlpha = 0;
                reversing = false;
            } else {
                mFrom = maxAlpha;
                targetAlpha = 0;
                mAlpha = maxAlpha;
                reversing = true;
            }
            transitionDuration = duration;
            currentDuration = duration;
            transitionState = TRANSITION_STARTING;
            invalidateSelf();
        } else {
            reversing = !reversing;
            mFrom = mAlpha;
            targetAlpha = reversing ? 0 : maxAlpha;
            // Example: with a 300 ms duration and 100 ms elapsed, turning back towards 0 gets 100
            // ms, while turning forward again gets 300 - 100 = 200 ms.
            currentDuration = (int) (reversing ? untilNow - startTime : transitionDuration - (untilNow - startTime));
            transitionState = TRANSITION_STARTING;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Changes the fade's cap, not the alpha the layers are drawn with.
        this.maxAlpha = alpha;
    }

    @Override
    public int getAlpha() {
        return maxAlpha;
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done = true;

        switch (transitionState) {
            case TRANSITION_STARTING:
                // This first frame only records the time; alpha keeps its start value until the
                // next draw.
                startTime = SystemClock.uptimeMillis();
                done = false;
                transitionState = TRANSITION_RUNNING;
                break;

            case TRANSITION_RUNNING:
                if (startTime >= 0) {
                    // Example: 150 ms into a 300 ms run from 0 to 242 gives 0 + 242 * 0.5 = 121.
                    float normalized = (float) (SystemClock.uptimeMillis() - startTime) / currentDuration;
                    done = normalized >= 1.0f;
                    float value = Math.min(normalized, 1.0f);
                    mAlpha = (int) (mFrom + (targetAlpha - mFrom) * value);
                }
                break;
        }

        int alpha = mAlpha;
        final boolean crossFade = isCrossFadeEnabled();

        Drawable d1 = getDrawable(0);
        Drawable d2 = getDrawable(1);

        // When idle or finished, the first layer is drawn if cross-fade is off or alpha is 0. The
        // second layer is drawn only when alpha equals maxAlpha exactly.
        if (done) {
            if (!crossFade || (alpha == 0)) {
                d1.draw(canvas);
            }
            if (alpha == maxAlpha) {
                d2.draw(canvas);
            }
        } else {
            if (crossFade) {
                // The first layer fades against 255, so with a cap of 242 it bottoms out at 255 -
                // 242 = 13.
                d1.setAlpha(255 - alpha);
            }

            d1.draw(canvas);

            if (crossFade) {
                // Both layers are set back to maxAlpha after each faded frame, not to 255.
                d1.setAlpha(maxAlpha);
            }

            if (alpha > 0) {
                d2.setAlpha(alpha);
                d2.draw(canvas);
                d2.setAlpha(maxAlpha);
            }

            // Keeps requesting frames until elapsed time reaches the run's duration.
            if (!done) {
                invalidateSelf();
            }
        }
    }
}
