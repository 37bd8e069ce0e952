/*
 * A FrameLayout that intercepts vertical drags from a scrolling child once that child is already
 * at the matching end. addView records a ScrollView or AbsListView that is either added directly
 * or is a direct child of an added group. onInterceptTouchEvent then uses isAtTop and isAtBottom
 * on that child to decide whether to intercept. A gesture whose movement is mostly horizontal is
 * left to the children until it ends. Height changes are also reported to an optional listener.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class BasicPopoverContainer extends FrameLayout {
    private ScrollView scrollView;
    private AbsListView listView;
    private VelocityTracker velocityTracker;
    private boolean dragging = false;
    private boolean horizontalGesture = false;
    private OnHeigthChangedListener heightChangedListener;

    public BasicPopoverContainer(Context context) {
        super(context);
        init();
    }

    public BasicPopoverContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasicPopoverContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // touchSlop is set in every constructor.
        init();
    }

    protected void init() {
    	touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, compared with the raw Y of later ACTION_MOVE events.
     */
    private float downRawY;
	protected float touchSlop;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// With no registered scrollable child, interception is left entirely to FrameLayout.
    	if(scrollView != null || listView != null) {
	        boolean eventConsumed = false;
	        switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	dragging = false;
	        	horizontalGesture = false;
	        	downRawY = ev.getRawY();
	        	// The tracker is obtained lazily and reused across gestures. onDetachedFromWindow
	        	// recycles it and clears the field.
	        	if(velocityTracker == null) {
	        		velocityTracker = VelocityTracker.obtain();
	        	} else {
	        		velocityTracker.clear();
	        	}
	        	break;
	        case MotionEvent.ACTION_MOVE: {
	        	// Once a gesture is classed as horizontal, every later move is left to the
	        	// children until ACTION_UP or ACTION_CANCEL.
	        	if(horizontalGesture) {
	        		return false;
	        	}
	        	
	        	if (!dragging) {
        			velocityTracker.addMovement(ev);
        			// The units are pixels per millisecond. Only the size of the X velocity
        			// against the Y velocity matters here.
        			velocityTracker.computeCurrentVelocity(1);
	        		
	        		float deltaY = ev.getRawY() - downRawY;
	        		
	        		if(Math.abs(velocityTracker.getXVelocity()) > Math.abs(velocityTracker.getYVelocity())) {
	        			horizontalGesture = true;
	        			return false;
	        		}

	        		// Intercepts a downward move past touchSlop while the child is at its top, or
	        		// an upward move past touchSlop while it is at its bottom. With touchSlop 8
	        		// and the child at its top, deltaY 10 is taken, while deltaY -10 goes to the
	        		// child unless the child is also at its bottom.
	        		if((!dragging && deltaY > touchSlop && isAtTop()) || (-1 * deltaY > touchSlop && isAtBottom())) {
	        			// motion in the correct direction and at "correct" extreme
	            		eventConsumed = true;
	        			dragging = true;
	        		}
	        	} else {
	        		return true;
	        	}
	            break;
	        }
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	dragging = false;
	        	horizontalGesture = false;
	        	break;
	        }
	        return eventConsumed || super.onInterceptTouchEvent(ev);
    	} else {
    		return super.onInterceptTouchEvent(ev);
    	}
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	if(velocityTracker != null) {
    		velocityTracker.recycle();
    		velocityTracker = null;
    	}
    }

    private boolean isAtTop() {
    	if(scrollView != null) {
    		return scrollView.getScrollY() == 0;
    	} else if(listView != null) {
        	// An empty list, or the first row shown and flush with the top, counts as at top.
        	if(listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0)) {
        		return true;
        	}
    	}

        return false;
    }

    private boolean isAtBottom() {
    	if(scrollView != null) {
    		// The child counts as at its bottom when the content height fits within the scroll
    		// position plus the visible height. For example, content 1000, scrollY 600 and height
    		// 400 gives 1000 <= 1000, which is true.
    		return (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight());
    	} else if(listView != null) {
    		// Positions include header rows, and the adapter count already includes them. With 2
    		// headers and 10 items, the last position is 11.
    		return listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 &&
                    (listView.getChildCount() == 0
                            || listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight());
    	}

        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    	super.addView(child, index, params);
    	// The child itself is checked first. Only if it is not scrollable are its direct children
    	// searched, stopping at the first hit, and deeper descendants are never searched. A later
    	// registration replaces an earlier one of the same kind, and if both kinds are set,
    	// isAtTop and isAtBottom consult the ScrollView.
    	if(!tryRegisterScrollable(child) && child instanceof ViewGroup) {
    		ViewGroup parent = (ViewGroup) child;
    		for(int i = 0, count = parent.getChildCount(); i < count; ++i) {
    			if(tryRegisterScrollable(parent.getChildAt(i))) {
    				break;
    			}
    		}
    	}
    }

    private boolean tryRegisterScrollable(View view) {
    	if(view instanceof ScrollView) {
    		scrollView = (ScrollView) view;
    	} else if(view instanceof AbsListView) {
    		listView = (AbsListView) view;
    	} else {
    		return false;
    	}
    	return true;
    }

    public static interface OnHeigthChangedListener {
        void onHeightChanged(int height, int oldHeight);
    }

    public void setOnHeightChangedListerner(OnHeigthChangedListener onHeigthChangedListener) {
        heightChangedListener = onHeigthChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only height changes are reported; a change in width alone is ignored.
        if(heightChangedListener != null && h != oldh) {
            heightChangedListener.onHeightChanged(h, oldh);
        }
    }
}
