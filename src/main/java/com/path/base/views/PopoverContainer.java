/*
 * Lets a vertical drag pass from a captured ScrollView or AbsListView to this container when the
 * scroller sits at its top and the finger moves down, or at its bottom and the finger moves up,
 * while horizontal swipes stay with the children. addView captures the first scrollable child, or
 * the first scrollable direct child of that child, and the touch code asks only that view whether
 * it is at an edge. onSizeChanged builds an even-odd path that covers only the band between the
 * view edges and a rounded rect inside the padding. dispatchDraw paints that band after the
 * children, first with a CLEAR-mode paint and then, in DIMMED mode, with a half-transparent black
 * paint. Height changes are also reported to an optional listener.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.path.base.R;
import com.path.base.util.BaseViewUtils;

/**
 * Intercepts scroll events if the underlying scrollview
 * will over or under scroll.
 *
 * Additionally, it clips its canvas to a rounded rect inside its padding.
 *
 * This view should only contain 1 child view. Behavior is unspecified
 * if there are more than 1 children.
 */
public class PopoverContainer extends FrameLayout {

    /**
     * How the area outside the rounded rect is drawn.
     */
    public enum ClippingType {
        DIMMED, CLEAR;

        /**
         * Turns a stored attribute integer back into a constant by ordinal, and falls back to
         * DIMMED when the value is out of range: 0 gives DIMMED, 1 gives CLEAR, and 5 or -1 gives
         * DIMMED.
         */
        static ClippingType fromInt(int index) {
            ClippingType[] values = ClippingType.values();

            if(index < 0 || index >= values.length) {
                return DIMMED;
            } else {
                return values[index];
            }
        }

    }

    public static interface OnHeigthChangedListener {
        public void onHeightChanged(int current, int previous);
    }

    /**
     * Set once a move in the current gesture has been claimed, so later moves return true at once;
     * it is reset on down, up and cancel.
     */
    private boolean intercepting = false;
    /**
     * Latched on the first move whose horizontal speed beats its vertical speed, after which the
     * rest of the gesture is left to the children.
     */
    private boolean horizontalSwipe = false;
    /**
     * Raw screen Y of the touch-down, so the drag distance does not change if this view moves
     * under the finger.
     */
    private float downY;
    private float touchSlop;

    private ScrollView scrollView;
    private AbsListView absListView;
    private VelocityTracker velocityTracker;
    private OnHeigthChangedListener heightChangedListener;

    // Clippable area - also see setClippingType.
    private Paint clearPaint;
    private ClippingType clippingType;
    private float cornerRadius;
    private Path clipPath;
    private Paint dimPaint;

    public PopoverContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PopoverContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PopoverContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads the system touch slop and uses a fixed 10dp corner radius. The clipping type comes
     * from the clippingType attribute and defaults to DIMMED, and the dim paint is built only in
     * DIMMED mode.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        cornerRadius = BaseViewUtils.dipToPx(context, 10f);

        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PopoverContainer, defStyle, 0);
            if(a != null) {
                int clippingTypeInt = a.getInt(R.styleable.PopoverContainer_clippingType, ClippingType.DIMMED.ordinal());
                this.clippingType = ClippingType.fromInt(clippingTypeInt);
            } else {
                this.clippingType = ClippingType.DIMMED;
            }
        } else {
            this.clippingType = ClippingType.DIMMED;
        }

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if(clippingType == ClippingType.DIMMED) {
            initDimPaint();
        }

        // The path stays empty until the first onSizeChanged fills it, so anything drawn before
        // layout adds nothing.
        clipPath = new Path();
    }

    private void initDimPaint() {
        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.setColor(Color.BLACK);
        // 127 of 255 gives roughly half-transparent black.
        dimPaint.setAlpha(127);
    }

    public void setClippingType(ClippingType clippingType) {
        // The dim paint is built whatever the type, so a later switch to DIMMED always has a paint
        // to draw with.
        initDimPaint();

        this.clippingType = clippingType;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a captured scroller there is no edge to test, so every event falls through to
        // FrameLayout's default handling.
        if (scrollView != null || absListView != null) {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture records its start point, clears both flags, and gets a
                    // velocity tracker (created once, then only cleared).
                    downY = ev.getRawY();
                    intercepting = false;
                    horizontalSwipe = false;
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    intercepting = false;
                    horizontalSwipe = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (horizontalSwipe) {
                        return false;
                    }
                    if (intercepting) {
                        return true;
                    }

                    // Velocity is computed in pixels per millisecond and used only to compare the
                    // two axes, so the units do not matter.
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1);

                    final float dy = ev.getRawY() - downY;
                    if (Math.abs(velocityTracker.getXVelocity()) > Math.abs(velocityTracker.getYVelocity())) {
                        horizontalSwipe = true;
                        return false;
                    }

                    // A positive dy means the finger has moved down since touch-down. With a slop
                    // of 16, a dy of 20 while the scroller is at its top claims the gesture, and
                    // so does a dy of -20 at its bottom. Returning true moves the rest of the
                    // gesture from the child to this container.
                    if ((intercepting ||
                         (dy > touchSlop && isAtTop())) ||
                        (-1*dy > touchSlop && isAtBottom())) {
                        intercepting = true;
                        return true;
                    }

                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tracker is pooled, so it is given back when the view leaves the window and obtained
        // again on the next touch-down.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private boolean isAtTop() {
        if (scrollView != null) {
            return scrollView.getScrollY() == 0;
        } else if (absListView != null) {
            // An empty list counts as being at the top. Otherwise the first row must show with its
            // top exactly at 0.
            return absListView.getChildCount() == 0 || (absListView.getFirstVisiblePosition() == 0 && absListView.getChildAt(0).getTop() == 0);
        } else {
            return false;
        }
    }

    private boolean isAtBottom() {
        if (scrollView != null) {
            // The view counts as at the bottom when the content height is no more than the scroll
            // offset plus the viewport height: content 1000, height 400 and scrollY 600 give 1000
            // ≤ 1000, which is true. The ScrollView must have a child.
            return scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight();
        } else if (absListView != null && absListView.getAdapter() != null) {
            // When the adapter is not a HeaderViewListAdapter, the ListView's header count is
            // added to the last expected position. With 10 items and 2 headers, the last visible
            // position must then be 11.
            int ListViewheaderViewsCount = 0;
            if (absListView instanceof ListView && !(absListView.getAdapter() instanceof HeaderViewListAdapter)) {
                ListViewheaderViewsCount = ((ListView)absListView).getHeaderViewsCount();
            }

            // An empty list counts as being at the bottom. Otherwise the last item must be visible
            // and its bottom edge must sit within the list's height.
            return absListView.getChildCount() == 0 ||
                   (absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1 + ListViewheaderViewsCount &&
                    absListView.getChildAt(absListView.getChildCount() - 1).getBottom() <= absListView.getHeight());
        }else {
            return false;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only this child and its direct children are searched, and the search stops at the first
        // ScrollView or AbsListView found, so deeper scrollers are not captured.
        super.addView(child, index, params);

        if(!captureScrollableView(child)) {
            if(child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup)child;
                int childCount = childGroup.getChildCount();
                for(int i = 0; i < childCount; ) {
                    View subView = childGroup.getChildAt(i);
                    if(captureScrollableView(subView)) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    // Remembers the view if it is a ScrollView or AbsListView.
    private boolean captureScrollableView(View view) {
        if(view instanceof ScrollView) {
            scrollView = (ScrollView)view;
            return true;
        } else if(view instanceof AbsListView) {
            absListView = (AbsListView)view;
            return true;
        } else {
            return false;
        }
    }

    public void setOnHeightChangedListerner(OnHeigthChangedListener listener) {
        this.heightChangedListener = listener;
    }

    private boolean shouldDrawDim() {
        // Dimming is skipped when the view has a hardware or software layer, and in CLEAR mode.
        return getLayerType() == View.LAYER_TYPE_NONE && clippingType == ClippingType.DIMMED;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the clear and dim passes cover whatever they drew
        // outside the rounded rect.
        super.dispatchDraw(canvas);

        canvas.drawPath(clipPath, clearPaint);

        if (shouldDrawDim()) {
            canvas.drawPath(clipPath, dimPaint);
        }
    }

    @Override
    protected void onSizeChanged(int newX, int newY, int oldX, int oldY) {
        super.onSizeChanged(newX, newY, oldX, oldY);
        // The listener is called only when the height actually changes, and width-only changes are
        // ignored.
        if (heightChangedListener != null && newY != oldY) {
            heightChangedListener.onHeightChanged(newY, oldY);
        }

        // The rounded rect sits inside the padding, so for example a 100x200 view with padding 10
        // gives the rect 10,10 to 90,190.
        RectF roundedRect = new RectF(0 + getPaddingLeft(),
                                      0 + getPaddingTop(),
                                      newX - getPaddingRight(),
                                      newY - getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(roundedRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // With the full bounds added and even-odd fill, points inside both shapes are left
        // unfilled. The path therefore covers only the padding band and the corners outside the
        // rounded rect.
        clipPath.addRect(0, 0, newX, newY, Path.Direction.CW);
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }
}
