/*
 * Keeps at most one slide posted on the view: setAutoSliderEnabled and window attach both go
 * through scheduleSlide, each slide posts the next, and detaching drops the pending post.
 * setScrollDurationFactor swaps the pager's private scroller by reflection for one that stretches
 * each scroll.
 */
package com.path.base.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.path.common.util.Ln;

import java.lang.reflect.Field;

/**
 * A pager that can move to the next page by itself every few seconds, wrapping to the first page
 * after the last. The scroll duration factor slows page changes down (2 takes twice as long).
 */
public class AutoSliderViewPager extends ViewPager {
    static final long SLIDE_INTERVAL_MS = 4000;

    private boolean autoSliderEnabled;
    private double scrollDurationFactor = 1;

    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoSliderEnabled && adapter != null && adapter.getCount() > 1) {
                // Modulo wraps the index: with 3 pages, current page 2 gives (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Rescheduling even when no slide happened (no adapter or a single page) keeps
            // checking every interval while enabled.
            scheduleSlide();
        }
    };

    public AutoSliderViewPager(Context context) {
        super(context);
    }

    public AutoSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoSliderEnabled(boolean enabled) {
        this.autoSliderEnabled = enabled;
        scheduleSlide();
    }

    public boolean isAutoSliderEnabled() {
        return autoSliderEnabled;
    }

    public void setScrollDurationFactor(double factor) {
        this.scrollDurationFactor = factor;
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The replacement reuses ViewPager's static interpolator, read with a null target, so
            // only the duration changes: a factor of 1.5 turns a 250 ms scroll into 375 ms,
            // truncated to an int.
            scrollerField.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
                }
            });
        } catch (Exception e) {
            // If either field can't be reached, the pager keeps its own scroller.
            Ln.w(e, "cannot change the pager's scroll duration");
        }
    }

    private void scheduleSlide() {
        // Removing first means repeated calls restart the wait rather than queue extra slides.
        removeCallbacks(slideRunnable);
        if (autoSliderEnabled) {
            postDelayed(slideRunnable, SLIDE_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSlide();
    }
}
