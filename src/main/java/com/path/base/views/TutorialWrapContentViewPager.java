/*
 * A view pager that sets its height to its tallest page and keeps its parent from taking a swipe
 * the pager has claimed.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TutorialWrapContentViewPager extends AutoSliderViewPager {

    private int maxChildHeight = 0;
    
    public TutorialWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialWrapContentViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                // An unspecified height lets each page report its full natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // The maximum lives in a field, so it carries over between measure passes and the
                // height can grow but not shrink.
                maxChildHeight = child.getMeasuredHeight() > maxChildHeight ? child.getMeasuredHeight() : maxChildHeight;
            }
        }
        
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxChildHeight);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = super.onInterceptTouchEvent(ev);

        if (intercept) {
            // Once the pager claims the gesture, ancestors may not intercept the rest of it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return intercept;
    }
    
}
