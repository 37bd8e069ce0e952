/*
 * Animates a layout height from one value to another on the main thread. startResize loads a
 * Scroller with the span, and start posts this runnable. Each run reads the scroller's current
 * value, clamps it to the span and applies it, then reposts itself until the scroller reports
 * done; at that point it applies the exact target and calls onAnimationEnd. startResize must be
 * called before start.
 */
package com.path.base.views.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.path.base.App;
import com.path.base.util.ThreadUtil;

public class VerticalResizeAnimation implements Runnable {

    private Scroller scroller;
    private View view;
    private int minValue;
    private int max;
    private int targetValue;
    private boolean running = false;

    public VerticalResizeAnimation() {
        this(null);
    }

    public VerticalResizeAnimation(View view) {
        this(view, new DecelerateInterpolator(App.getAppContext(), null));
    }

    public VerticalResizeAnimation(View view, Interpolator interpolator) {
        this.scroller = new Scroller(App.getAppContext(), interpolator);
        this.view = view;
    }

    /**
     * The scroller's y axis stands in for height; min and max keep overshooting interpolators
     * inside the span, e.g. resizing from 100 to 40 bounds every frame to 40..100.
     */
    public void startResize(int currentHeight, int targetHeight, int duration) {
        scroller.startScroll(0, currentHeight, 0, targetHeight - currentHeight, duration);
        minValue = Math.min(currentHeight, targetHeight);
        max = Math.max(currentHeight, targetHeight);
        targetValue = targetHeight;
    }

    public void start() {
        running = true;
        ThreadUtil.getMainHandler().post(this);
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int newY = scroller.getCurrY();
            if (minValue > newY) {
                newY = minValue;
            } else if (newY > max) {
                newY = max;
            }
            applyHeight(newY);
            ThreadUtil.getMainHandler().post(this);
        } else {
            running = false;
            // Finishing on targetValue lands exactly on the target, whatever the last frame was.
            // After cancel, computeScrollOffset returns false, so the next queued run also ends
            // here, snapping to the target.
            applyHeight(targetValue);
            onAnimationEnd();
        }
    }

    protected void applyHeight(int newHeight) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = newHeight;
                view.requestLayout();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void onAnimationEnd() {
    }

    public void cancel() {
        scroller.forceFinished(true);
    }
}
