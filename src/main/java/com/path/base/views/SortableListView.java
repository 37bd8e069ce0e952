package com.path.base.views;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.path.base.R;

/**
 * A list view whose items can be reordered by long pressing and dragging them.
 *
 * Items tracked during a drag:
 * -- mobile: the currently hidden cell that is under drag
 * -- above: the item on top of the mobile (for deciding whether to move mobile up)
 * -- below: the item below mobile (for deciding whether to move mobile down)
 */
public class SortableListView extends PathListView {
    /**
     * One shared evaluator serves every drag-end animation; it keeps no state and returns a new
     * Rect on each frame.
     */
    private static final TypeEvaluator<Rect> rectEvaluator = new RectEvaluator();

    // base amount used to compute how far the list scrolls when the hover view reaches the top or bottom edge.
    private int smoothScrollAmountAtEdge = 75;
    // duration in ms of the animation that moves a swapped item into place.
    int moveDuration = 150;
    // the last (y) Position of user's finger relative to the view window. -1 indicates no touches.
    private int touchY = -1;
    //  the initial Y coord of the active down finger
    int downTouchY = -1;
    // the initial x coord of the active down finger
    int downTouchX = -1;
    // offset accumulated from swaps, added to the hover view position
    int scrollOffset = 0;

    // dragging indicates that the user is moving a finger along the screen to drag a selected element.
    // autoScrolling indicates that the list is scrolling because the hover view reached the top or bottom edge.
    boolean dragging = false;
    boolean autoScrolling = false;

    // the number of pixels to scroll when the hover view reaches an edge
    private int scrollAmountPx = 0;

    /**
     * -1 marks "no item tracked" for the above, mobile and below ids. HoverAnimatorListener and
     * SortableScrollListener use the literal -1L, so the two values must stay equal.
     */
    private final int INVALID_ID = -1;
    long aboveItemId = INVALID_ID;
    long mobileItemId = INVALID_ID;
    long belowItemId = INVALID_ID;

    /**
     * Only the pointer that went down first drives the drag. -1 makes ACTION_MOVE be ignored until
     * the next ACTION_DOWN.
     */
    private final int INVALID_POINTER_ID = -1;
    private int mActivePointerId = INVALID_POINTER_ID;

    // bounds of the hover drawable and its starting bounds
    private Rect hoverRect;
    private Rect originalHoverRect;
    BitmapDrawable hoverDrawable;
    private int hoverLineThickness;

    // when touches end while the list is still scrolling, the end is deferred
    // until the scroll state becomes idle. pendingEnd tracks this.
    boolean pendingEnd = false;
    // the list's current scroll state, used to decide whether ending touches must be deferred.
    int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    private final Paint backgroundPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public SortableListView(final Context context) {
        super(context);
        init(context);
    }

    public SortableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SortableListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from every constructor. sortableScrollListener is a field initializer, so it is already set
     * here: field initializers run after super() and before the constructor body.
     */
    public void init(final Context context) {
        Resources res = getResources();
        hoverLineThickness = (int) res.getDimension(R.dimen.sortable_list_hover_line_thickness);
        setOnScrollListener(sortableScrollListener);
        // Compute the number of pixels we expect to scroll each frame.
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Computed here and again whenever the edge scroll amount is set. Dividing by density
        // gives 75 px at density 1.0 and 37 px (truncated) at density 2.0.
        scrollAmountPx = (int)(smoothScrollAmountAtEdge / metrics.density);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        // 255 - 25 = 230, roughly 90% opaque white behind the captured row.
        backgroundPaint.setAlpha(255 - (255 / 10));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(hoverLineThickness);
        borderPaint.setColor(Color.GRAY);
    }

    // starts a drag when a view is held down without moving beyond the touch slop
    private View.OnTouchListener onDragViewSelectedListener = new DragTouchListener(this);

    /**
     * Each row must install this listener, or a long press on it never starts a drag.
     */
    public View.OnTouchListener getOnDragViewSelectedListener() {
        return onDragViewSelectedListener;
    }

    /**
     * Records the row's bounds in list coordinates as originalHoverRect; every later hover
     * position is an offset from it. The row must be laid out, because Bitmap.createBitmap rejects
     * a zero width or height.
     */
    final BitmapDrawable createHoverDrawable(View underlyingView) {
        final int width = underlyingView.getWidth();
        final int height = underlyingView.getHeight();
        final int top = underlyingView.getTop();
        final int left = underlyingView.getLeft();

        final Bitmap bitmap = createHoverBitmap(underlyingView);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

        originalHoverRect = new Rect(left, top, left + width, top + height);
        // Copied, so moving hoverRect never shifts the origin the offsets are measured from.
        hoverRect = new Rect(originalHoverRect);
        drawable.setBounds(hoverRect);
        return drawable;
    }

    /**
     * Draws the view over a translucent background, with a border whose left and
     * right edges are pushed outside the bitmap.
     */
    private Bitmap createHoverBitmap(View v) {
        final Bitmap bitmap = captureViewBitmap(v);

        final Rect hoverRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // ARGB_4444 uses half the memory of ARGB_8888 and keeps an alpha channel for the
        // translucent background.
        final Bitmap hoverBitmap = Bitmap.createBitmap(hoverRect.width(), hoverRect.height(), Bitmap.Config.ARGB_4444);

        final Canvas c = new Canvas(hoverBitmap);

        // draw background
        c.drawRect(hoverRect, backgroundPaint);
        // Drawn after the fill, so the row's content sits on top of the translucent white.
        c.drawBitmap(bitmap, 0, 0, null);

        // border
        hoverRect.left = -hoverLineThickness;
        hoverRect.right = bitmap.getWidth() + hoverLineThickness;
        c.drawRect(hoverRect, borderPaint);
        return hoverBitmap;
    }

    private Bitmap captureViewBitmap(View v) {
        final Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;
    }

    /**
     * Neighbours are simply position - 1 and position + 1. At the list ends, or when the mobile
     * row is off screen (position -1), the ids returned depend on SortableArrayAdapter.getItemId.
     */
    final void updateNeighborIds(final long forThisId) {
        int position = getPositionForId(forThisId);
        final SortableArrayAdapter adapter = (SortableArrayAdapter) getAdapter();
        aboveItemId = adapter.getItemId(position - 1);
        belowItemId = adapter.getItemId(position + 1);
    }

    /**
     * Searches only the attached children, so an item scrolled off screen yields null.
     */
    public View getViewForId(long id) {
        int firstVisiblePosition = getFirstVisiblePosition();
        final SortableArrayAdapter adapter = (SortableArrayAdapter) getAdapter();
        for(int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (adapter.getItemId(firstVisiblePosition + i) == id) {
                return v;
            }
        }
        return null;
    }

    public int getPositionForId(long id) {
        View v = getViewForId(id);
        return v == null ? -1 : getPositionForView(v);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the hover sits above every row.
        super.dispatchDraw(canvas);
        if (hoverDrawable != null)
            hoverDrawable.draw(canvas);
    }

    /**
     * Handles user motion events: records the down position, moves the hover view while dragging,
     * and ends or cancels the drag when touches end.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        boolean handled = false;
        // Masking out the pointer index lets ACTION_POINTER_UP match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downTouchX = (int) event.getX();
                downTouchY = (int) event.getY();
                mActivePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP:
                touchEventsEnded(event);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Only the active finger lifting ends the drag; other fingers lifting are passed
                // straight to super.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    touchEventsEnded(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mActivePointerId == INVALID_POINTER_ID) {
                    break;
                }
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                touchY = (int) event.getY(pointerIndex);
                final int offsetY = touchY - downTouchY;
                if (dragging) {
                    // The hover moves vertically only and x stays pinned to the origin.
                    // scrollOffset carries the distance already folded in by earlier swaps.
                    hoverRect.offsetTo(originalHoverRect.left, originalHoverRect.top + offsetY + scrollOffset);
                    hoverDrawable.setBounds(hoverRect);
                    invalidate();
                    checkReorder();
                    // Reset before each check, so autoScrolling reflects only the current
                    // position.
                    autoScrolling = false;
                    checkAutoScroll();
                    // while dragging, the move is not passed on to super
                    return handled;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                touchEventsCancelled(event);
                break;
            default:
                break;
        }
        if(!handled) {
            handled = super.dispatchTouchEvent(event);
        }
        return handled;
    }

    /**
     * check for reorders. main decision is to trigger swapWithAbove or swapWithBelow.
     * that decision is based on whether the MOBILE item has visually crossed a boundary of our
     * given swapWithAbove or below item id. if true, the swap is performed - swaps items in the
     * adapter (via SortableArrayAdapter), refreshes the list, and shows the views of interest.
     */
    final void checkReorder() {
        final int offsetY = touchY - downTouchY;
        int alterY = offsetY;
        // Compared against neighbour tops. Example: origin top 300, scrollOffset 0, finger down 40
        // gives 340. A below row whose top is 330 triggers a swap downward.
        int hoverCenterY = originalHoverRect.top + scrollOffset + alterY;
        int swapWithBelow;
        int swapWithAbove;

        // candidate views for the swap
        View belowView = getViewForId(belowItemId);
        View mobileView = getViewForId(mobileItemId);
        View aboveView = getViewForId(aboveItemId);
        // if hover Rect moves under the below view, should swap with below view.
        // if hover Rect moves above the above view, should swap with above view.
        swapWithBelow = (belowView != null && hoverCenterY > belowView.getTop()) ? 1 : 0;
        swapWithAbove = (aboveView != null && hoverCenterY < aboveView.getTop()) ? 1 : 0;

        if(swapWithBelow != 0 || swapWithAbove != 0) {
            // Work out which view we will attempt to swap with.
            long switchItem = (swapWithBelow != 0) ? belowItemId : aboveItemId;
            View switchView = (swapWithBelow != 0) ? belowView : aboveView;
            int mobilePosition = getPositionForView(mobileView);
            int switchPosition = getPositionForView(switchView);

            // Disallowed: the adapter is left as is, and the subclass is told about the attempted
            // move instead.
            if (!isSwapAllowed(switchItem)) {
                // Swap not allowed; let the subclass handle the attempted move.
                onItemsMoved(mobilePosition, switchPosition);
            } else if(switchView == null) {
                updateNeighborIds(mobileItemId);
            } else {
                SortableArrayAdapter adapter = (SortableArrayAdapter) getAdapter();
                // onItemsSwapped sees the adapter already swapped, but before notifyDataSetChanged
                // relays out the rows.
                adapter.swapItems(mobilePosition, switchPosition);

                onItemsSwapped(mobilePosition, switchPosition);

                adapter.notifyDataSetChanged();
                // reset down position since items have reordered
                downTouchY = touchY;
                // Both are shown because the relayout may rebind these rows. The pre-draw listener
                // then hides whichever row now holds the mobile item.
                mobileView.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.VISIBLE);
                updateNeighborIds(mobileItemId);
                // animate the switched view into place before the next draw
                final ViewTreeObserver observer = getViewTreeObserver();
                // Runs on the first draw after relayout, when the rows are at their swapped
                // positions.
                observer.addOnPreDrawListener(new HoverPreDrawListener(this, observer, switchItem, alterY));
            }
        }
    }

    /**
     * Default hooks: every swap is allowed, and swap or move notifications do nothing.
     */
    protected boolean isSwapAllowed(long itemId) {
        return true;
    }
    protected void onItemsSwapped(int pos1, int pos2) {}
    protected void onItemsMoved(int pos1, int pos2) {}

    /**
     * SortableScrollListener calls this with a null event when it fires a deferred end. The event
     * goes on to onTouchEventsEnded and onHoverViewAnimationEnd.
     */
    final void touchEventsEnded (MotionEvent event) {
        View mobileView = getViewForId(mobileItemId);
        // not dragging and no pending end: treat as cancel.
        if(!dragging && !pendingEnd) {
            touchEventsCancelled(event);
            return;
        }

        // Cleared before the scroll-state check, so that a deferred call passes the guard above
        // only through pendingEnd.
        dragging = false;
        pendingEnd = false;
        autoScrolling = false;
        mActivePointerId = INVALID_POINTER_ID;

        // The list is still scrolling, so defer animation.
        if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            pendingEnd = true;
            return;
        }
        // Target is the mobile row's current top, so the hover slides back into its row.
        hoverRect.offsetTo(originalHoverRect.left, mobileView.getTop());
        // Animates through the drawable's bounds property. With a single value, the current bounds
        // are the start.
        ObjectAnimator animator = ObjectAnimator.ofObject(hoverDrawable,
                "bounds", rectEvaluator, hoverRect);
        // Changing drawable bounds alone does not redraw the list, so each frame invalidates it.
        animator.addUpdateListener(new HoverAnimatorUpdateListener(this));
        animator.addListener(new HoverAnimatorListener(this, event));
        animator.start();

        // Called as soon as the settle animation starts. onHoverViewAnimationEnd follows when it
        // finishes.
        onTouchEventsEnded(event);
    }

    /**
     * Release resources used on touch.
     */
    private void touchEventsCancelled(MotionEvent event) {
        View mobileView = getViewForId(mobileItemId);
        if (dragging) {
            aboveItemId = INVALID_ID;
            mobileItemId = INVALID_ID;
            belowItemId = INVALID_ID;
            mobileView.setVisibility(View.VISIBLE);
            hoverDrawable = null;
            invalidate();
        }
        dragging = false;
        autoScrolling = false;
        mActivePointerId = INVALID_POINTER_ID;

        onTouchEventsCancelled(event);
    }
    protected void onTouchEventsEnded(MotionEvent event) {}
    protected void onTouchEventsCancelled(MotionEvent event) {}
    protected void onHoverViewAnimationEnd(MotionEvent event) {}

    final void checkAutoScroll() {
        // Stored so SortableScrollListener can take another step when the scroll goes idle.
        autoScrolling = scrollIfNeeded(hoverRect);
    }

    /**
     * If the given rect is close to the edge of the list, smooth scroll
     * @return true if the list is scrolling. false if otherwise.
     */
    public boolean scrollIfNeeded (Rect hoverRect) {
        int offset = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        int hoverViewTop = hoverRect.top;
        int hoverHeight = hoverRect.height();

        // Between top and screen top. Scroll up at fixed pace
        if (hoverViewTop <= 0 && (offset > 0)) {
            smoothScrollBy(-scrollAmountPx, 0);
            return true;
        }
        // between hoverRect bottom and screen bottom. Scroll down at fixed pace.
        if (hoverViewTop + hoverHeight >= height && (offset + extent < range)) {
            smoothScrollBy(scrollAmountPx, 0);
            return true;
        }
        return false;
    }

    /**
     * Field initializer, so it is already set when init registers it.
     */
    private AbsListView.OnScrollListener sortableScrollListener = new SortableScrollListener(this);

    /**
     * Set the base amount used for auto scroll at the list's vertical edge.
     * Default 75.
     */
    public void setRawSmoothScrollAmountAtEdge(int amount) {
        smoothScrollAmountAtEdge = amount;
        scrollAmountPx = (int)(smoothScrollAmountAtEdge / getResources().getDisplayMetrics().density);
    }

    /**
     * Set the duration in ms of the animation that moves a swapped item into place.
     * Default 150ms.
     */
    public void setMoveDuration(int duration) {
        moveDuration = duration;
    }

}
