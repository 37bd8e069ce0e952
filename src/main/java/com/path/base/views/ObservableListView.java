/*
 * Tracks pulling past the list's top or bottom edge as a signed stretch amount (negative at the
 * top, positive at the bottom) and reports it to a StretchListener. It also measures scroll
 * offset, extent and range in hundredths of an item. onTouchEvent feeds each event to a
 * GestureDetector, whose ScrollListener records the last direction and a running distance. It then
 * turns single-finger movement at an edge into stretch updates and, on release, starts
 * resizeAnimation to bounce back to zero. Platform over-scroll callbacks raise the same listener
 * events when no finger is anchored. The fields overscrollAmount and touchStartY are shared by the
 * touch path, the animation, internalScrollListener and the adapter observer, and the reset paths
 * return them to 0 and -1 together.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.path.base.App;
import com.path.base.views.animation.VerticalResizeAnimation;
import com.path.common.util.ListUtils;
import com.path.common.util.ListUtils.ScrollDirection;
import com.path.common.util.Ln;

import java.util.HashSet;
import java.util.Set;

/**
 * A list view that lets you observe the scroll progress and detect
 * an over scroll event - AKA stretch - that can be used to swallow
 * motion events above the list view
 * 
 * Use a StretchListener to detect stretch changes
 */
public class ObservableListView extends PathListView {

    /**
     * Records the latest gesture direction and distance; onTouchEvent, the scroll computations,
     * setSelectionFromTop and bounceBack all read or override its direction.
     */
    private final ScrollListener gestureScrollListener = new ScrollListener();
    /**
     * Built from the application context; onTouchEvent hands it every event before the stretch
     * logic reads the direction it produced.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(), gestureScrollListener);
    /**
     * Set when a stretch begins or changes sign, so the next real movement sends onStretchStarted
     * once before its onStretchChanged events.
     */
    private boolean stretchPending;
    /**
     * Previous result of computeVerticalScrollOffset, used to keep the offset from moving against
     * the current scroll direction.
     */
    private int lastScrollOffset;

    public ObservableListView(Context context) {
        super(context);
        // Each constructor ends in init, so the internal scroll listener is installed whichever
        // constructor creates the view.
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stretch lifecycle callbacks: fromUser is true for touch and animation driven changes and
     * false for platform over-scroll, and amounts carry the sign of overscrollAmount.
     */
    public static interface StretchListener {
        public abstract void onStretchStarted(ObservableListView listView, int to, int pixels, boolean fromUser);
        public abstract void onStretchChanged(ObservableListView listView, int from, int to, boolean fromUser);
        public abstract void onStretchEnded(ObservableListView listView, int pixels, boolean durationAnimation);
        public abstract void onBounceStarted(ObservableListView listView, int pixels, boolean durationAnimation);
    }

    public static interface OnSizeChangedListener {
        public abstract void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * methods for implementing real total scroll length
     */
    public static interface ItemListener {
        /**
         * Returns how many items computeVerticalScrollOffset should leave out of the offset for
         * the given first visible position.
         */
        public abstract int getSkippedCount(int firstVisiblePosition);
    }

    ObservableListView.OnScrollListener onScrollListener;
    ObservableListView.StretchListener stretchListener;
    private ObservableListView.OnSizeChangedListener sizeChangedListener;
    private ObservableListView.ItemListener itemListener;

    /**
     * Each step passed to applyHeight is the current stretch, so overscrollAmount follows the
     * bounce towards 0 and listeners see every intermediate value.
     */
    final VerticalResizeAnimation resizeAnimation = new VerticalResizeAnimation() {
        final ObservableListView list = ObservableListView.this;
        int lastNonZeroOffset;

        @Override
        protected void applyHeight(int offset) {
            super.applyHeight(offset);

            final StretchListener listener = list.stretchListener;
            // A change is reported only when the value actually moved, and the old amount is read
            // before it is overwritten below.
            if (listener != null && list.overscrollAmount != offset) {
                listener.onStretchChanged(list, list.overscrollAmount, offset, true);
            }
            list.overscrollAmount = offset;

            // Keeps the last non-zero step so onAnimationEnd reports an amount with the stretch's
            // sign even when the final step is 0.
            if (offset != 0) {
                lastNonZeroOffset = offset;
            }

            // The visible count comes from the first and last positions, e.g. positions 4 to 9
            // give 6, and goes through the internal listener so client scroll listeners see the
            // viewport move during the bounce.
            int first = list.getFirstVisiblePosition();
            int last = list.getLastVisiblePosition();
            int count = list.getCount();
            int visibleItemCount = last - first + 1;

            // notify non-user scroll listener for the new viewport change
            list.internalScrollListener.onScroll(list,
                    first, visibleItemCount, count);
        }

        @Override
        public void onAnimationEnd() {
            super.onAnimationEnd();
            final StretchListener listener = list.stretchListener;
            // Ends the stretch with the last non-zero amount, then passes IDLE to the internal
            // listener to mark the end of the bounce.
            if (listener != null) {
                listener.onStretchEnded(list, lastNonZeroOffset, true);
            }
            // broadcast a scroll state change once the bounce is over
            list.internalScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    };
    
    private int stretchableHeaderCount = 0;

    private final int[] location = new int[2];

    private final Set<StretchableView> stretchableHeaders = new HashSet<StretchableView>();
    private final Set<StretchableView> stretchableFooters = new HashSet<StretchableView>();

    /**
     * what amount of pixels is the list view stretched. can be positive or negative (overshoot top or bottom)
     */
    int overscrollAmount = 0;

    /**
     * when user touches overscrolls, this value is set to the y of the touch to track further stretch
     */
    float touchStartY = -1;
    private boolean bounceLocked = false;
    private int lastOverScrollY = -1;
    private int overScrollCount = 0;

    /**
     * Installed on the base class in place of any client listener; it applies the stretch
     * bookkeeping and forwards events to onScrollListener.
     */
    final OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
        final ObservableListView list = ObservableListView.this;
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State changes are dropped while the bounce runs, so clients get neither them nor the
            // resets below until it stops.
            if (resizeAnimation.isRunning()) {
                return;
            }

            // reset scroll distance on idle
            if (scrollState == SCROLL_STATE_IDLE) {
                // Clearing on IDLE also suppresses the next gesture onScroll, so the distance
                // builds up afresh for the next drag.
                resetScrollDistance();
            }

            // finish any stretching when a fling starts
            if (scrollState == SCROLL_STATE_FLING && overscrollAmount != 0) {
                // A fling ends any touch stretch: listeners get the end events and both shared
                // stretch fields return to their rest values.
                list.finishStretch(overscrollAmount);
                touchStartY = -1;
                overscrollAmount = 0;
            }

            final OnScrollListener listener = onScrollListener;
            if (listener != null) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            final OnScrollListener listener = onScrollListener;
            if (listener != null) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };
    
    private final DataSetObserver dataSetObserver = new DataSetObserver() {

        final ObservableListView list = ObservableListView.this;

        // Any change or invalidation of the adapter data ends a current stretch and clears the
        // touch anchor through resetStretch.
        public void onChanged() {
            list.resetStretch();
        };

        public void onInvalidated() {
            list.resetStretch();
        };
    };

    private void init() {
        lastScrollOffset = 0;
        // Registers through super so the overriding setter below, which only stores a client
        // listener, is bypassed.
        super.setOnScrollListener(internalScrollListener);
    }

    /**
     * returns the vertical scroll progress of this list based on the range
     * and offset returned by the corresponding compute methods
     *
     * {@link AbsListView}
     */
    public float getScrollProgress() {
        // Both values use a scale of 100 per item, from the overrides below. For example, 10 items
        // with position 3 first, top 0, nothing skipped and scrollY 0 give 300 / 1000 = 0.3. An
        // empty list has range 0 and returns 0. The call also updates lastScrollOffset.
        int extent = computeVerticalScrollOffset();
        int range = computeVerticalScrollRange();
        if (range > 0) {
            return (float) extent / range;
        } else {
            return 0f;
        }

    }

    /**
     * sets a stretch listener on this list view
     */
    public void setStretchListener(ObservableListView.StretchListener listener) {
        this.stretchListener = listener;
    }

    public void setOnSizeChangedListener(ObservableListView.OnSizeChangedListener l) {
        this.sizeChangedListener = l;
    }

    public void setItemListener(ObservableListView.ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * gets the position of the item which contains a point
     * the point is in absolute (screen) coordinates
     * returns -1 if the point is above the first item or below the last items
     *
     * Note: this method doesn't test accurately the top and bottom pixels of a scrolled view
     * It will end up returning the first or last position instead of -1
     */
    public int getPositionForY(int y) {
        // Works in screen coordinates written into the shared location array. Positions are
        // returned minus the header count, so they count from the first adapter row and are
        // negative for header rows.
        int result = -1;

        if (getCount() > 0 && getChildCount() > 0) {
            int firstVisiblePosition = getFirstVisiblePosition();
            View firstVisibleView = getChildAt(0);

            // check if first visible
            firstVisibleView.getLocationOnScreen(location);
            // A y above the first child's top leaves -1. A row's span includes its divider, e.g. a
            // row at screen y 200 that is 80 high with a 2 pixel divider covers 200 to 282.
            if (y >= location[1]) {
                if (y > location[1] + firstVisibleView.getHeight() + getDividerHeight()) {

                    // scan all visible for item in range
                    int lastVisiblePosition = getLastVisiblePosition();
                    // Scans the remaining children in order; when none contains y, the last
                    // visible position is returned, so points below the list map to the last row.
                    for (int position = firstVisiblePosition + 1; position <= lastVisiblePosition; position++) {
                        View view = getChildAt(position - firstVisiblePosition);

                        view.getLocationOnScreen(location);
                        if (y >= location[1] && y <= location[1] + view.getHeight() + getDividerHeight()) {
                            return position - getHeaderViewsCount();
                        }

                        if (position == lastVisiblePosition) {
                            return position - getHeaderViewsCount();
                        }
                    }
                } else {
                    result = firstVisiblePosition - getHeaderViewsCount();
                }
            }

        }

        return result;
    }

    /**
     * same function as setSelectionFromTop, but with an animation flag
     */
    public void setSelectionFromTop(int position, int y, boolean scrollAnimation) {
        // True goes through the override below, which also sets the gesture scroll direction;
        // false calls the base class directly and leaves the direction as it was.
        if (scrollAnimation) {
            setSelectionFromTop(position, y);
        } else {
            super.setSelectionFromTop(position, y);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The client listener is only stored; re-registering the internal listener keeps it
        // receiving events so it can forward them.
        this.onScrollListener = l;
        super.setOnScrollListener(internalScrollListener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Any stretch is ended before the configuration change is handled.
        resetStretch();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // Up and cancel end the gesture, so the accumulated distance is cleared before the
        // detector sees the event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetScrollDistance();
        }
        
        boolean handled = false;
        // Runs first so the direction used below reflects this event; its return value is ignored.
        gestureDetector.onTouchEvent(e);

        // on touch down, re-layout the stretchable headers and footers
        if (action == MotionEvent.ACTION_DOWN) {
            // On each down, every tracked stretchable header and footer requests layout again.
            for (StretchableView stretchableView : stretchableHeaders) {
                stretchableView.requestLayout();
            }
            for (StretchableView stretchableView : stretchableFooters) {
                stretchableView.requestLayout();
            }
        }

        // overscroll handling
        if (action == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1) {
            // A top stretch holds when the first item shows and a top stretch is already active,
            // or when the list is at its top and the finger pulls downward (direction UP). The
            // bottom case mirrors this with DOWN. Only single-pointer moves stretch.
            final boolean overscrollTop = (getFirstVisiblePosition() == 0 && overscrollAmount < 0) || (isAtTop() && gestureScrollListener.getScrollDirection() == ListUtils.ScrollDirection.UP);
            final boolean overscrollBottom = (getLastVisiblePosition() == getCount() - 1 && overscrollAmount > 0) || (isAtBottom() && gestureScrollListener.getScrollDirection() == ListUtils.ScrollDirection.DOWN);

            // let normal scroll work
            // make sure overscroll is reset
            if (!overscrollTop && !overscrollBottom) {
                // Leaving the edge consumes the event only if a stretch was active, then clears it
                // without listener callbacks.
                handled = overscrollAmount != 0;
                overscrollAmount = 0;
                touchStartY = -1;
            } else {
                // A new pull cancels any running bounce, so touch and animation do not both write
                // overscrollAmount.
                resizeAnimation.cancel();

                final StretchListener listener = stretchListener;
                int lastStretch = overscrollAmount;

                // calculate the progress, reset if at edge
                // treat as if this is the first event, but we are scrolled a bit
                boolean reset = touchStartY < 0;
                // With no anchor, this move only sets touchStartY and starts from 0; later moves
                // measure from that anchor.
                if (reset) {
                    lastStretch = 0;
                }

                // The distance from the anchor is truncated, then halved for resistance. Anchor
                // 500 and finger at 439.5 give (int) 60.5 = 60, and 60 / 2 = 30, a bottom stretch.
                // A finger below the anchor gives a negative top stretch.
                overscrollAmount = reset ? 0 : (int) (touchStartY - e.getY()) / 2;

                // make sure we start with slop if we switch directions
                boolean directionSwitch =
                            (lastStretch < 0 && overscrollAmount  >= 0) ||
                            (lastStretch > 0 && overscrollAmount  <= 0);
                
                // A reset or a sign change, including a drop to exactly 0 from a stretch, marks
                // the next movement as a new stretch start.
                if (reset || directionSwitch) {
                    stretchPending = true;
                }

                // reset from new location
                if (reset) {
                    touchStartY = e.getY();
                }

                // when the stretch direction switches,
                // finish the previous stretch before handling the new one
                boolean scrolled = false;
                // On a sign change the old stretch is ended with changed-to-0 and ended events.
                // The new sign is kept only if that edge still qualifies; otherwise the amount
                // goes to 0 and nothing further is reported.
                if (directionSwitch) {
                    int newDirection = overscrollAmount;
                    
                    finishStretch(lastStretch);

                    // preserve overscroll direction
                    if (newDirection < 0 && overscrollTop) {
                        // lastStretch becomes a unit value with the new sign, so the following
                        // start and change events report a from value of -1 or 1.
                        lastStretch = -1;
                        overscrollAmount = newDirection;
                        scrolled = true;
                    } else if (newDirection > 0 && overscrollBottom) {
                        lastStretch = 1;
                        overscrollAmount = newDirection;
                        scrolled = true;
                    } else {
                        overscrollAmount = 0;
                        lastStretch = 0;
                    }
                }

                else {
                    // Without a switch, listeners hear only of real changes. A reset move has both
                    // values at 0, so it reports nothing.
                    scrolled = lastStretch != overscrollAmount;
                }

                if (scrolled) {
                    // initial overscroll start
                    // only call stretch start listener if we are not scrolling from overscroll to overscroll
                    // when directionSwitch is false
                    if (stretchPending) {
                        // Cleared before calling out, so the start event fires once per stretch.
                        stretchPending = false;
                        if (listener != null) {
                            listener.onStretchStarted(this, lastStretch, overscrollAmount, true);
                        }
                    }

                    if (listener != null) {
                        listener.onStretchChanged(this, lastStretch, overscrollAmount, true);
                    }

                    // don't let bottom overscroll get triggered by selection change
                    if (overscrollBottom) {
                        // While stretching at the bottom, the last item is kept selected with
                        // scrollToBottom.
                        scrollToBottom();
                    }
                }

                // consume the event while stretching
                handled = true;
            }

        } else {
            // release overscroll
            if (overscrollAmount != 0) {
                // Any other event, including a multi-pointer move, releases an active stretch into
                // the bounce animation and consumes the event.
                handled = true;
                bounceBack(overscrollAmount);
            }

            // The anchor is cleared even with no stretch, so the next edge pull starts fresh.
            overscrollAmount = 0;
            touchStartY = -1;
        }

        boolean result = handled;

        // The base list only handles events the stretch logic did not consume; exceptions it
        // throws are swallowed and the event is reported unhandled.
        if (!result) {
            try {
                result = super.onTouchEvent(e);
            } catch (Throwable t) {
                // ignore failures of the parent touch handling
                result = false;
            }
        }

        return result;
    }

    /**
     * scrolls to the last item, with a pixel overscroll
     */
    protected void scrollToBottom() {
        // Selects the last item with its top one list height above the list top, e.g. -800 for an
        // 800 pixel list. Passing false skips the direction override.
        setSelectionFromTop(getCount() - 1, -getHeight(), false);
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        int firstVisiblePosition = getFirstVisiblePosition();
        // Target and current positions are compared on a scale of 100 per item. The current
        // position adds the first child's top as a percentage of its height, so position 3 first
        // with top -50 and height 100 gives 250. Position 5 with y 0 (500) then forces DOWN. An
        // empty list uses top 0.
        float traversed = (position * 100 + y / 100.f);
        float top = 100f * (getChildAt(0) == null ? 0 : getChildAt(0).getTop()) / (getChildAt(0) == null ? 100 : getChildAt(0).getHeight());
        float current = firstVisiblePosition * 100 + top;

        // selections are handled as immediate scroll underneath the hood
        // force the scroll direction here
        if (traversed < current) {
            gestureScrollListener.setScrollDirection(ListUtils.ScrollDirection.UP);
        } else {
            gestureScrollListener.setScrollDirection(ListUtils.ScrollDirection.DOWN);
        }
        
        super.setSelectionFromTop(position, y);
    }

    @Override
    protected int computeVerticalScrollExtent() {
        // Counts in hundredths of a child. Five children, the first with top -30 and height 100,
        // and the last with bottom 1050 and height 100 in a 1000 pixel list, give 500 - 30 - 50 =
        // 420. A child of height 0 skips its correction.
        final int count = getChildCount();
        int extent = 0;

        if (count > 0) {
            extent = count * 100;

            View view = getChildAt(0);
            final int top = view.getTop();
            int height = view.getHeight();
            if (height > 0) {
                extent += (top * 100) / height;
            }

            view = getChildAt(count - 1);
            final int bottom = view.getBottom();
            height = view.getHeight();
            if (height > 0) {
                extent -= ((bottom - getHeight()) * 100) / height;
            }
        }

        return extent;
	}

    @Override
    protected int computeVerticalScrollOffset() {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        View displayedItem = null;
        int skippedItemCount = 0;

        // the item listener tells how many items to skip
        ItemListener itemListener = this.itemListener;
        // With an item listener, its skipped count is used as given, and the first visible child
        // with positive height becomes the reference row.
        if (itemListener != null) {
            skippedItemCount = itemListener.getSkippedCount(firstVisiblePosition);
            for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                displayedItem = getChildAt(position - firstVisiblePosition);
                if (displayedItem != null && displayedItem.getHeight() > 0) {
                    break;
                }
                displayedItem = null;
            }
        } else {
            // skip any stretchable header and any invalid views
            for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                // Without one, each leading child with zero height or that is a StretchableView is
                // skipped and counted. When only one position is visible, a stretchable child is
                // used as the reference.
                displayedItem = getChildAt(position - firstVisiblePosition);
                if (displayedItem != null && displayedItem.getHeight() > 0) {
                    if (!(displayedItem instanceof StretchableView) || (firstVisiblePosition == lastVisiblePosition)) {
                        break;
                    } else {
                        displayedItem = null;
                        skippedItemCount++;
                    }
                } else {
                    displayedItem = null;
                    skippedItemCount++;
                }
            }
        }

        int offset = 0;
        if (displayedItem != null) {
            final int top = displayedItem.getTop();
            final int height = displayedItem.getHeight();

            // The reference row's position minus the skipped count, times 100, less its top as a
            // percentage of its height, plus scrollY over the list height scaled by count times
            // 100. First visible 4, one skipped, top -25, height 100 and scrollY 0 give 300 + 25 =
            // 325. Negative results become 0.
            offset = Math.max(Math.max(firstVisiblePosition - skippedItemCount, 0) * 100 - (height > 0 ? (top * 100) / height : 0)
                    // add the scroll progress
                    + (int)(((float)getScrollY() / getHeight()) * getCount() * 100), 0);

            // make sure offset changes if going in the same direction
            switch (gestureScrollListener.getScrollDirection()) {
                // While the gesture runs upward the offset may not grow past the previous one, and
                // while it runs downward it may not shrink.
                case UP:
                    if (offset > lastScrollOffset) {
                        offset = lastScrollOffset;
                    }
                    break;
                case DOWN:
                    if (offset < lastScrollOffset) {
                        offset = lastScrollOffset;
                    }
                    break;
            }
        }

        // Stored even when no reference row was found, in which case it is 0.
        lastScrollOffset = offset;
        return offset;
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Uses the same 100-per-item scale, so offset / range is a fraction of the item count.
        return Math.max(getCount() * 100, 0);
    }

    @Override
    public void addHeaderView(View header) {
        if (header instanceof StretchableView) {
            // Stretchable headers are counted and tracked so adapter changes, touches and layouts
            // reach them.
            stretchableHeaderCount++;
            stretchableHeaders.add((StretchableView) header);
        }
        super.addHeaderView(header);
    }
   
    @Override
    public boolean removeHeaderView(View header) {
        boolean result = false;
        try {
            // Failures from the base class are swallowed and reported as false. Tracking is
            // undone, and the stretchable view's adapter cleared, only when removal succeeded.
            result = super.removeHeaderView(header);
        } catch (Throwable e) {
            // ignored
        }
        
        if (result && header instanceof StretchableView) {
            stretchableHeaderCount--;
            StretchableView stretchableView = (StretchableView) header;
            stretchableView.setAdapter(null);
            stretchableHeaders.remove(stretchableView);
        }
        return result;
    }

    @Override
    public void addFooterView(View footerView) {
        if (footerView instanceof StretchableView) {
            // Footers are tracked like headers but not counted.
            stretchableFooters.add((StretchableView) footerView);
        }
        super.addFooterView(footerView);
    }

    @Override
    public boolean removeFooterView(View footerView) {
        boolean result = false;
        try {
            result = super.removeFooterView(footerView);
        } catch (Throwable t) {
            // ignored
        }
        if (result && footerView instanceof StretchableView) {
            StretchableView stretchableView = (StretchableView) footerView;
            stretchableView.setAdapter(null);
            stretchableFooters.remove(stretchableView);
        }
        return result;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The new adapter, or null, goes to every tracked header and footer first. The stretch
        // observer then moves from the old adapter, read before super replaces it, to the new one.
        for (StretchableView stretchableView : stretchableHeaders) {
            stretchableView.setAdapter(adapter);
        }
        for (StretchableView stretchableView : stretchableFooters) {
            stretchableView.setAdapter(adapter);
        }
        
        ListAdapter currentAdapter = getAdapter();
        if (currentAdapter != null) {
            currentAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
    }
    
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Runs after the base layout, so each stretchable view refreshes its fill height once the
        // children are placed.
        for (StretchableView header : stretchableHeaders) {
            header.refreshFillHeight();
        }
        for (StretchableView header : stretchableFooters) {
            header.refreshFillHeight();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (Ln.isVerboseEnabled()) {
            Ln.v("onOverScrolled(scrollX = %d, scrollY = %d, clampedX = %s, clampedY = %s)", scrollX, scrollY, clampedX, clampedY);
        }

        // With no stretch listener the base over-scroll behaviour is kept; with one, the base
        // method is not called, and nothing happens while a touch anchor is set.
        if (stretchListener != null) {

            // you're in charge of your own gestures
            if (touchStartY >= 0) return;

            // Among the first two events, unclamped ones whose scrollY exceeds the last accepted
            // value are dropped. After that, or once an event is clamped, values are accepted and
            // remembered.
            if (clampedY) {
                bounceLocked = true;
            }

            // only 2 overscroll steps on bottom
            if (!bounceLocked && overScrollCount < 2 && scrollY > lastOverScrollY) {
                // ignore small changes at the bottom
                // continue to ignore while we are still ignoring
                overScrollCount++;
                return;
            } else {
                lastOverScrollY = scrollY;
                overScrollCount++;

                int lastStretch = overscrollAmount;
                // With no current stretch, the sign of scrollY stands in as the from value, so a
                // fresh over-scroll of 40 reports from 1 to 40. scrollY 0 with no stretch reports
                // nothing.
                if (overscrollAmount == 0) {
                    lastStretch = scrollY > 0 ? 1 : (scrollY < 0 ? -1 : 0);
                }

                if (lastStretch != 0) {
                    if (overscrollAmount == 0) {
                        stretchListener.onStretchStarted(this, lastStretch, scrollY, false);
                    }

                    stretchListener.onStretchChanged(this, lastStretch, scrollY, false);

                    // fix scroll state by scrolling back to last item
                    if (scrollY > 0) {
                        // A bottom over-scroll re-selects the last item through scrollToBottom.
                        scrollToBottom();
                    }
                    // A return to 0 ends the stretch and clears the lock, the counter and the last
                    // accepted value for the next over-scroll.
                    if (scrollY == 0) {
                        stretchListener.onStretchEnded(this, lastStretch, false);

                        bounceLocked = false;
                        overScrollCount = 0;
                        lastOverScrollY = -1;
                    }
                    overscrollAmount = scrollY;
                }
            }
        } else {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Ln.d("onSizeChanged(w=%d, h=%d, oldw=%d, oldh=%d)", w, h, oldw, oldh);

        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * returns true if the list is at the edge for stretchable header/footer
     */
    public boolean isAtEdge() {
        return isAtTop() || isAtBottom();
    }

    public boolean isAtTop() {
        // An empty list counts as at the top. Otherwise position 0 must show with its top at or
        // below the top padding: top 10 with padding 10 is at the top, top 9 is not.
        boolean atTop = true;

        if (getChildCount() != 0) {
            final int firstChildTop = getChildAt(0).getTop();
            final int topMostPosition = getFirstVisiblePosition();
            atTop = topMostPosition == 0 && firstChildTop - getListPaddingTop() >= 0;
        }

        return atTop;
    }

    public boolean isAtBottom() {
        // Also true with no children. Otherwise the last item must show with its bottom at or
        // above the inner bottom edge.
        boolean atBottom = true;

        if (getChildCount() != 0) {
            final int bottomMostPosition = getLastVisiblePosition();
            final int listContentBottom = getCount();
            final int listBottom = getHeight() - getPaddingBottom();
            atBottom = bottomMostPosition == listContentBottom - 1 && getChildAt(getChildCount() - 1).getBottom() <= listBottom;
        }

        return atBottom;
    }

    /**
     * returns the accurate pixel distance since the last touch event
     */
    public float getScrolledDistance() {
        return gestureScrollListener.getDistance();
    }

    public void resetScrollDistance() {
        // Also suppresses the next gesture scroll event.
        gestureScrollListener.resetDistance();
    }

    /**
     * returns the scroll direction of the last touch
     */
    public ListUtils.ScrollDirection getScrollDirection() {
        return gestureScrollListener.getScrollDirection();
    }

    /**
     * resets the current scale / bounce state
     */
    final void resetStretch() {
        // Reports an active stretch as ended, then clears both shared fields whether or not one
        // was active.
        if (overscrollAmount != 0) {
            finishStretch(overscrollAmount);
        }
        overscrollAmount = 0;
        touchStartY = -1;
    }
    
    final void finishStretch(int stretchedAmount) {
        final StretchListener listener = stretchListener;
        if (listener != null) {
            // Listeners see the amount drop to 0 before the end event, both with fromUser true.
            listener.onStretchChanged(this, stretchedAmount, 0, true);
            listener.onStretchEnded(this, stretchedAmount, true);
        }
    }

    /**
     * starts a bouncing animation
     */
    private void bounceBack(int lastAmount) {
        // run bounce animation after a listener bounce start event
        StretchListener listener = stretchListener;
        // Listeners hear of the bounce before the direction is forced: a bottom stretch (positive)
        // gives UP, and a top stretch gives DOWN.
        if (listener != null) {
            listener.onBounceStarted(this, lastAmount, true);
        }

        // force scroll direction depending on overscroll amount
        gestureScrollListener.setScrollDirection(lastAmount > 0 ? ListUtils.ScrollDirection.UP : ListUtils.ScrollDirection.DOWN);

        // Animates from the released amount to 0. Each step goes through applyHeight, which
        // keeps overscrollAmount and the listeners in step.
        resizeAnimation.startResize(lastAmount, 0, 250);
        // Runs from the released amount down to 0 with a duration of 250. onTouchEvent clears
        // overscrollAmount right after this call, and each animation step then sets it again.
        resizeAnimation.start();
    }

    /**
     * Gesture callbacks that keep the last vertical direction and a running distance for the
     * current drag.
     */
    private static class ScrollListener extends GestureDetector.SimpleOnGestureListener {

        private final Context applicationContext = App.getAppContext();
        /**
         * The touch slop decides how large a reversal must be to restart the distance.
         */
        private final int touchSlop = ViewConfiguration.get(applicationContext).getScaledTouchSlop();
        private float scrolledDistance = 0;
        private ScrollDirection scrollDirection = ScrollDirection.DOWN;
        /**
         * When set, the next onScroll is ignored and the flag is cleared; resetDistance sets it.
         */
        private boolean suppressScroll = false;
        private boolean debugScroll = false;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean result;

            // scroll cancelled
            // lift events etc will reset the scroll listener
            if (suppressScroll) {
                suppressScroll = false;
                result = false;
            } else {
                float absY = Math.abs(distanceY);
                // A step with the same sign as the running total, or any step smaller than the
                // slop, is added; a larger reversal restarts at 0. With a total of 30 and slop 8,
                // distanceY -5 gives 25, while distanceY -12 resets to 0.
                if ((scrolledDistance >= 0 && distanceY > 0) ||
                    (scrolledDistance <= 0 && distanceY < 0) ||
                        absY < touchSlop) {
                    scrolledDistance += distanceY;
                } else {
                    scrolledDistance = 0;
                }

                // Negative distanceY means the finger moved down, recorded as UP; zero counts as
                // DOWN.
                this.scrollDirection = distanceY < 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                if (debugScroll) {
                    Ln.d("scrolled distance = %f | %s", scrolledDistance, scrollDirection);
                }
                result = super.onScroll(e1, e2, distanceX, distanceY);
            }

            return result;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The distance becomes the negated vertical velocity, e.g. velocityY 1200 gives -1200.
            this.scrollDirection = ListUtils.ScrollDirection.fromVelocity(this.scrollDirection, velocityX, velocityY,
                    Math.abs(velocityY) > Math.abs(velocityX));

            // update the distance to create real time override on scrolling distance since we
            // don't get a scroll event for fling
            scrolledDistance = - velocityY;

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            resetDistance();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each down clears the distance and, through resetDistance, skips the gesture's first
            // onScroll.
            resetDistance();
            return true;
        }

        public float getDistance() {
            return scrolledDistance;
        }

        /**
         * resetting distance also restarts the scroll detection
         */
        public void resetDistance() {
            scrolledDistance = 0;
            suppressScroll = true;
        }

        public ListUtils.ScrollDirection getScrollDirection() {
            return scrollDirection;
        }

        public void setScrollDirection(ScrollDirection scrollDirection) {
            this.scrollDirection = scrollDirection;
        }
    }

}
