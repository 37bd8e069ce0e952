/*
 * A relative layout whose touch interception can be forced on or handed to a listener. While
 * touchBlocked is true it takes every touch from its children. Otherwise an optional listener may
 * claim the gesture before the normal interception rule runs.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ObservableRelativeLayout extends FitsSystemWindowsRelativeLayout {

    public interface OnInterceptTouchListener {
        public boolean onInterceptTouch(ViewGroup viewGroup, MotionEvent ev);
    }

    private OnInterceptTouchListener interceptListener;

    /**
     * Public and read on every intercept call; setting it to true makes this layout take all
     * touches until it is set back.
     */
    public boolean touchBlocked = false;

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        interceptListener = listener;
    }

    public ObservableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            return true;
        } else if (interceptListener != null) {
            // The listener is asked first, and the superclass is consulted only when the listener
            // returns false.
            return interceptListener.onInterceptTouch(this, ev) || super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
