/*
 * A scroll view with two optional hooks: a ScrollListener told of every scroll-position change,
 * and a listener that can claim touch gestures before normal interception. Each listener has a
 * single slot, so setting one replaces the previous one, and setting null turns that hook off.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.path.base.views.listeners.ScrollListener;

public class ObservableScrollView extends PathScrollView {

    public interface OnInterceptTouchListener {
        public boolean onInterceptTouch(ViewGroup viewGroup, MotionEvent ev);
    }

    private ScrollListener scrollListener;
    private OnInterceptTouchListener interceptListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Runs after the superclass has updated its state, passing the new and old left and
            // top scroll offsets in pixels.
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null) {
            // The superclass's interception logic runs only when the listener declines, so a
            // listener that returns true takes the gesture away from children regardless of
            // scrolling state.
            return interceptListener.onInterceptTouch(this, ev) || super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
