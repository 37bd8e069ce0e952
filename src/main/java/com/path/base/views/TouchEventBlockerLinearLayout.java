/*
 * A linear layout that can stop touch input for itself and every child while blocking is on.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchEventBlockerLinearLayout extends FitsSystemWindowsLinearLayout {
    
    private boolean blockingEvent = false;

    public TouchEventBlockerLinearLayout(Context context) {
        super(context);
    }

    public TouchEventBlockerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchEventBlockerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setBlockingEvent(boolean blockingEvent) {
        this.blockingEvent = blockingEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (blockingEvent) {
            // Neither this view nor its children see the event, and returning false reports it
            // unhandled. A refused down event keeps the rest of that gesture away from here.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
