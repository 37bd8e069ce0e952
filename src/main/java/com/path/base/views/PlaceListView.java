/*
 * A list view that can hand a whole touch gesture to the row under the finger instead of
 * scrolling. On ACTION_DOWN, when forwarding is enabled and a listener is set,
 * onInterceptTouchEvent finds the row position under the touch and asks the listener whether to
 * take it. If the listener agrees, the position is kept and the list intercepts the gesture.
 * onTouchEvent then passes each event to the listener until the listener declines or the gesture
 * ends, after which normal list handling resumes.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class PlaceListView extends PathListView {
    private boolean touchForwardingEnabled;
    /**
     * -1 means no gesture is being forwarded; any other value is the adapter position that
     * receives the gesture.
     */
    private int forwardedPosition = -1;
    private OnTouchForwardedListener onTouchForwardedListener;

    public PlaceListView(Context context) {
        super(context);
    }

    public PlaceListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PlaceListView(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
    }

    public void setOnTouchForwardedListener(OnTouchForwardedListener listener) {
        onTouchForwardedListener = listener;
    }

    public void setTouchForwardingEnabled(boolean enabled) {
        touchForwardingEnabled = enabled;
        // Toggling drops any gesture in flight. With forwarding off, onTouchEvent clears the
        // position and handles events as a normal list.
        forwardedPosition = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();

        OnTouchForwardedListener listener = onTouchForwardedListener;
        if (action == MotionEvent.ACTION_DOWN && touchForwardingEnabled && listener != null) {
            int position = findPositionAtY((int) event.getY());
            // The position is AdapterView.INVALID_POSITION, which equals -1, when no row is under
            // the touch, so accepting it starts no forward.
            if (listener.shouldForwardTouch(this, position)) {
                forwardedPosition = position;
            } else {
                forwardedPosition = -1;
            }

        } else {
            // Any event other than a qualifying ACTION_DOWN clears the position, so a forward can
            // only start on a down event.
            forwardedPosition = -1;
        }

        return forwardedPosition != -1 || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnTouchForwardedListener listener = onTouchForwardedListener;

        if (!touchForwardingEnabled || forwardedPosition == -1 || listener == null) {
            forwardedPosition = -1;
        } else {
            int action = event.getAction();
            // Forwarding ends on ACTION_UP or ACTION_CANCEL, or as soon as the listener returns
            // false. The event that ends it also reaches super.onTouchEvent, because the position
            // is already -1 at the return.
            if (!listener.onForwardedTouch(this, forwardedPosition, event) || action == MotionEvent.ACTION_UP || action ==
                    MotionEvent.ACTION_CANCEL) {
                forwardedPosition = -1;
            }
        }

        return forwardedPosition != -1 || super.onTouchEvent(event);
    }

    private int findPositionAtY(int y) {
        int count = getChildCount();
        if (count > 0) {
            if (!isStackFromBottom()) {
                // Rows are scanned top-down, and the first row whose bottom is at or below y wins.
                // With rows ending at 100 and 200 and first visible position 5, y 150 gives
                // position 6.
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (y <= child.getBottom()) {
                        return i + getFirstVisiblePosition();
                    }
                }
            } else {
                // When the list stacks from the bottom, the scan runs upward and takes the first
                // row whose top is at or above y.
                for (int i = count - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (y >= child.getTop()) {
                        return i + getFirstVisiblePosition();
                    }
                }
            }
        }

        return AdapterView.INVALID_POSITION;
    }

    /**
     * Decides on each touch down whether the gesture goes to a row instead of the list.
     */
    public interface OnTouchForwardedListener {
        boolean shouldForwardTouch(PlaceListView listView, int position);

        boolean onForwardedTouch(PlaceListView listView, int position, MotionEvent event);
    }
}
