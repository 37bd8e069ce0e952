/*
 * A view pager that, once it starts handling a swipe, forbids its parent and further ancestors
 * from intercepting the rest of that gesture.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UninterceptableViewPager extends AutoSliderViewPager {

    public UninterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = super.onInterceptTouchEvent(ev);

        if (intercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return intercept;
    }
}
