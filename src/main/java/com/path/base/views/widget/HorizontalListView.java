/*
 * A horizontally scrolling AdapterView that keeps as children only the adapter items overlapping
 * its width. Views that scroll off go into a queue and are passed back to the adapter as
 * convertView. Touch events feed a GestureDetector: drags change scrollX directly and flings start
 * mScroller. Each onLayout compares scrollX with prevScrollX, the offset used at the previous
 * layout. It removes children pushed off screen by that difference, fills the exposed edges from
 * the adapter, and positions children starting at leftEdge. leftAdapterIndex and rightAdapterIndex
 * bracket the children, so child i shows adapter position leftAdapterIndex + 1 + i.
 */
package com.path.base.views.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
    public boolean scrollEnabled = true;

    protected ListAdapter mAdapter;
    /**
     * Adapter position just before the first child; -1 when the first child is item 0.
     */
    int leftAdapterIndex = -1;
    /**
     * Next adapter position to append at the right, one past the last child.
     */
    private int rightAdapterIndex = 0;
    /**
     * Wanted horizontal offset in pixels; it grows as the content moves left.
     */
    protected int scrollX;
    /**
     * Stays Integer.MAX_VALUE until fillRight adds the last item and computes the real limit.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * x of the first child's left edge; it goes below 0 as items move left and shifts with each
     * child added or removed at the left.
     */
    private int leftEdge = 0;
    protected int prevScrollX;
    protected Scroller mScroller;
    private GestureDetector gestureDetector;
    private Queue<View> recycledViews = new LinkedList<View>();
    boolean dataChanged = false;
    /**
     * Posted while a fling runs, so each frame triggers another onLayout.
     */
    private final Runnable layoutRunnable = new Runnable() {

        @Override
        public void run() {
            requestLayout();
        }
    };
    /**
     * onChanged keeps the scroll offset by letting onLayout rebuild the children; onInvalidated
     * returns to the start.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The GestureDetector created in initState builds a Handler on the current thread, which
        // fails when the thread has no Looper.
        if(Looper.myLooper() == null){
            Looper.prepare();
        }
        initState();


    }

    /**
     * New Scroller and GestureDetector instances also drop any running fling.
     */
    private synchronized void initState(){
        leftAdapterIndex = -1;
        rightAdapterIndex = 0;
        leftEdge = 0;
        prevScrollX = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        mScroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);

    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Field initializers run before the constructor body, so this is already set when initState
     * passes it to the GestureDetector.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return HorizontalListView.this.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for(int i = 0; i < getChildCount(); i++){
                View child = getChildAt(i);
                if (!isTouchInside(e, child)) continue;
                if(onItemClickListener != null){
                    // With leftAdapterIndex 4, the third child (i = 2) is position 7.
                    onItemClickListener.onItemClick(HorizontalListView.this, child, leftAdapterIndex + 1 + i, mAdapter.getItemId(leftAdapterIndex + 1 + i));
                }
                if(onItemSelectedListener != null){
                    onItemSelectedListener.onItemSelected(HorizontalListView.this, child, leftAdapterIndex + 1 + i, mAdapter.getItemId(leftAdapterIndex + 1 + i));
                }
                // The first child under the touch consumes the tap; a tap that misses every child
                // returns false.
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!isTouchInside(e, child)) continue;
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, leftAdapterIndex + 1 + i, mAdapter
                            .getItemId(i + (leftAdapterIndex + 1)));
                }
                break;
            }
        }



        // Raw screen coordinates are compared on both sides, so scrolling and parent offsets need
        // no conversion.
        private boolean isTouchInside(MotionEvent e, View child) {
            Rect boundariesRect = new Rect();

            int childCoords[] = new int[2];
            child.getLocationOnScreen(childCoords);

            int boundariesLeft = childCoords[0];
            int boundariesRight = boundariesLeft + child.getWidth();
            int boundariesTop = childCoords[1];
            int boundariesBottom = boundariesTop + child.getHeight();

            boundariesRect.set(boundariesLeft, boundariesTop, boundariesRight, boundariesBottom);
            return boundariesRect.contains((int) e.getRawX(),(int) e.getRawY());
        }
    };

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching the old adapter's observer stops its changes from rebuilding this view; reset
        // then starts again from position 0.
        if(mAdapter != null){
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(dataSetObserver);
        reset();
    }

    final synchronized void reset() {
        initState();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasure(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // FILL_PARENT is negative, so a child with no params takes the UNSPECIFIED branch for
            // both dimensions below.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
        }
        addViewInLayout(child, index, params, true);
        final int itemWidth = 0;
        // Positive sizes are measured exactly; otherwise the child picks its own size, because the
        // 0 in an UNSPECIFIED spec sets no limit.
        child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.UNSPECIFIED),
                params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(mAdapter == null){
            return;
        }

        // Rebuilds from position 0 but keeps the offset. prevScrollX is reset to 0, so dx becomes
        // minus the old offset: an old offset of 300 lays the first child at x = -300.
        if(dataChanged){
            int oldCurrentX = prevScrollX;
            initState();
            removeAllViewsInLayout();
            scrollX = oldCurrentX;
            dataChanged = false;
        }

        // While a fling runs, computeScrollOffset advances it and its current x replaces scrollX.
        if(mScroller.computeScrollOffset()){
            int scrollx = mScroller.getCurrX();
            scrollX = scrollx;
        }

        // Clamps scrollX to 0..maxScrollX and stops the fling at either limit.
        if(scrollX <= 0){
            scrollX = 0;
            mScroller.forceFinished(true);
        }
        if(scrollX >= maxScrollX){
            scrollX = maxScrollX;
            mScroller.forceFinished(true);
        }

        // dx is how far children move in this pass: prevScrollX 100 and scrollX 130 give -30, a 30
        // px shift to the left.
        int dx = prevScrollX - scrollX;

        // Removal comes first so recycled views are available to fillEdges, and filling comes
        // before layoutChildren so new children get positions.
        removeOffscreenViews(dx);
        fillEdges(dx);
        layoutChildren(dx);

        prevScrollX = scrollX;

        // check if we need to start some more fling
        if(!mScroller.isFinished()){
            // Each run calls requestLayout, whose onLayout advances the scroller again until the
            // fling finishes or reaches an edge.
            post(layoutRunnable);
        }
    }

    private void fillEdges(int dx) {

        // Edges are read from child positions before dx is applied, so both fill methods add dx in
        // their tests; an empty view starts both edges at 0.
        View child = getChildAt(getChildCount() - 1);
        int rightEdge = child != null ? child.getRight() : 0;
        fillRight(rightEdge, dx);

        child = getChildAt(0);
        int leftEdge = child != null ? child.getLeft() : 0;
        fillLeft(leftEdge, dx);

    }

    private void fillRight(int rightEdge, int dx) {
        while(rightEdge + dx < getWidth() && rightAdapterIndex < mAdapter.getCount()){

            View child = mAdapter.getView(rightAdapterIndex, recycledViews.poll(), this);
            addAndMeasure(child, -1);
            rightEdge += child.getMeasuredWidth();

            if(rightAdapterIndex == mAdapter.getCount()-1){
                // The offset at which the last item's right edge meets the view's right edge:
                // prevScrollX 0, width 480 and rightEdge 1000 give 520. Content narrower than the
                // view gives a negative value, which is clamped to 0.
                maxScrollX = prevScrollX + rightEdge - getWidth();
            }

            if (maxScrollX < 0) {
                maxScrollX = 0;
            }
            rightAdapterIndex++;
        }
    }

    private void fillLeft(int leftEdge, int dx) {
        // Moving the field leftEdge left by each prepended width lets layoutChildren keep the old
        // first child where it was.
        while(leftEdge + dx > 0 && leftAdapterIndex >= 0){
            View child = mAdapter.getView(leftAdapterIndex, recycledViews.poll(), this);
            addAndMeasure(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftAdapterIndex--;
            this.leftEdge -= child.getMeasuredWidth();
        }
    }

    private void removeOffscreenViews(int dx) {
        int childCount = getChildCount();
        if(childCount < 1){
            return;
        }
        View child = getChildAt(0);

        // leftEdge advances by each removed width, so the remaining children keep their x.
        while(child != null && child.getRight() + dx <= 0){
            leftEdge += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            childCount--;
            leftAdapterIndex++;
            child = childCount > 0 ? getChildAt(0) : null;
        }

        if(childCount < 1){
            return;
        }

        child = getChildAt(childCount - 1);

        while(child != null && child.getLeft() + dx >= getWidth()){
            recycledViews.offer(child);
            removeViewInLayout(child);
            childCount--;
            // The recycled child was the last one, so the next append re-requests its position.
            rightAdapterIndex--;
            child = childCount > 0 ? getChildAt(getChildCount() - 1) : null;
        }
    }

    private void layoutChildren(int dx) {
        int childCount = getChildCount();

        if(childCount <= 0){
            return;
        }

        // dx is applied once here; children are then placed edge to edge at y 0 using their
        // measured sizes.
        leftEdge += dx;
        int child_left = leftEdge;

        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            int child_width = child.getMeasuredWidth();
            child.layout(child_left, 0, child_left+child_width, child.getMeasuredHeight());
            child_left += child_width;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | lets the detector see every event, even ones a child consumed.
        return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
    }


    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized(this){
            // Velocity is negated because a rightward fling (positive velocity) must lower
            // scrollX; the fling has no vertical travel.
            mScroller.fling(scrollX, 0, (int)-velocityX, 0, 0, maxScrollX, 0, 0);
        }
        requestLayout();

        return true;
    }

    protected boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps parents from taking over the touch stream once a horizontal drag starts.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        synchronized(HorizontalListView.this){
            // distanceX is positive when the finger moves left, which raises scrollX.
            scrollX += (int) distanceX;
        }
        requestLayout();

        return true;
    }

    protected boolean onDown(MotionEvent e) {
        // A new touch stops any fling. Returning true makes the detector report ACTION_DOWN as
        // handled, so dispatchTouchEvent claims the gesture.
        mScroller.forceFinished(true);
        return true;
    }

}
