/*
 * Sits in front of the list's real scroll listener and forwards every callback to the wrapped one
 * after its own checks. When the first visible item changes near either end of the list, a
 * reversal in the middle of a gesture or a jump of more than 20 items counts as a glitch. On a
 * glitch it raises friction, saves the earlier position, and jumps back there once scrolling goes
 * idle. Scrolling forward close to the end also raises friction step by step. Helper tasks restore
 * friction after scrolling stops and end the short suppression that programmatic selections
 * request.
 */
package com.path.base.views;

import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;

class LollipopScrollWorkaroundListener implements AbsListView.OnScrollListener {
    final PathListView listView;
    AbsListView.OnScrollListener wrappedListener;
    private int lastFirstVisibleItem;
    /**
     * Position to jump back to once scrolling goes idle after a glitch, or -1 for none. Glitch
     * detection is skipped while it is set.
     */
    private int pendingScrollPosition;
    /**
     * Set when a touch scroll starts and consumed by the next onScroll, which records
     * scrollStartPosition from it.
     */
    private boolean touchScrolling;
    private int scrollStartPosition;
    private int lastDirection;
    private int edgeThreshold;
    private int lastTotalItems;
    boolean suppressed;
    final Runnable restoreFrictionTask;
    final Runnable resumeWorkaroundTask;
    LollipopScrollWorkaroundListener(PathListView listView) {
        this.listView = listView;
        wrappedListener = null;
        lastFirstVisibleItem = -1;
        pendingScrollPosition = -1;
        touchScrolling = false;
        scrollStartPosition = -1;
        lastDirection = 0;
        edgeThreshold = 4;
        lastTotalItems = -1;
        suppressed = false;
        restoreFrictionTask = new FrictionRestoreTask(this);
        resumeWorkaroundTask = new SuppressionResetTask(this);
    }

    public void setWrappedListener(AbsListView.OnScrollListener wrappedListener) {
        this.wrappedListener = wrappedListener;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Friction raised by a recovery or near the end stays in place until this reset runs,
            // 200 ms after scrolling stops.
            ThreadUtil.getMainHandler().postDelayed(restoreFrictionTask, 200);
            if (pendingScrollPosition > -1) {
                final int position = pendingScrollPosition;
                lastFirstVisibleItem = pendingScrollPosition;
                listView.setSelection(position);
                pendingScrollPosition = -1;
            }
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // A new touch gesture overrides any recovery: friction returns to the default and the
            // pending jump is dropped.
            listView.setFriction(ViewConfiguration.getScrollFriction());
            pendingScrollPosition = -1;
            touchScrolling = true;
        }
        if (wrappedListener != null) {
            wrappedListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (touchScrolling) {
            scrollStartPosition = lastFirstVisibleItem;
            touchScrolling = false;
        }
        if (totalItemCount != lastTotalItems) {
            lastTotalItems = totalItemCount;
            // Example: 1000 items give (int)5.0 + 4 = 9, while any count under 200 keeps the
            // threshold at 4.
            edgeThreshold = (int)(totalItemCount * 0.005f) + 4;
        }
        if (pendingScrollPosition == -1
                && firstVisibleItem != lastFirstVisibleItem) {
            int distance = firstVisibleItem - lastFirstVisibleItem;
            int direction = distance > 0 ? 1 : -1;
            // Skipped on the first change, when there is no earlier position to compare with, and
            // while a programmatic selection has suppressed detection.
            if (lastFirstVisibleItem != -1 && !suppressed) {
                final int endPosition = firstVisibleItem + visibleItemCount;
                final int distanceToEnd = totalItemCount - endPosition;
                if ((firstVisibleItem < edgeThreshold || distanceToEnd < edgeThreshold)) {
                    // A reversal after the gesture has moved away from its start counts as a
                    // glitch. The start is cleared so that one gesture can trigger this only once.
                    if (direction != lastDirection && scrollStartPosition >= 0 && lastFirstVisibleItem != scrollStartPosition) {
                        scrollStartPosition = -1;
                        recoverFromBug(firstVisibleItem);
                    } else if (Math.abs(distance) > 20) {
                        recoverFromBug(firstVisibleItem);
                    } else if (direction > 0) {
                        // Example: distanceToEnd 1 or less gives friction 0.7, 2 gives 0.5 and 3
                        // gives 0.3. From 4 on, friction is left unchanged.
                        if (distanceToEnd < 2) {
                            listView.setFriction(0.7f);
                        } else if (distanceToEnd < 3) {
                            listView.setFriction(0.5f);
                        } else if (distanceToEnd < 4) {
                            listView.setFriction(0.3f);
                        }
                    }
                }
            }
            lastDirection = direction;
            lastFirstVisibleItem = firstVisibleItem;
        }
        if (wrappedListener != null) {
            wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void recoverFromBug(int firstVisibleItem) {
        Ln.d("LOLLIPOP SCROLLING BUG DETECTED");
        listView.setFriction(1.0f);
        // Saves the position from before the jump. While it is set, onScroll stops tracking, and
        // at idle onScrollStateChanged selects it.
        pendingScrollPosition = lastFirstVisibleItem;
        listView.smoothScrollToPosition(firstVisibleItem);
    }
    
    public void suppressWorkaround() {
        suppressed = true;
        // Removing the earlier reset first means each call extends suppression to 500 ms after the
        // latest call.
        ThreadUtil.getMainHandler().removeCallbacks(resumeWorkaroundTask);
        ThreadUtil.getMainHandler().postDelayed(resumeWorkaroundTask, 500);
    }  
}
