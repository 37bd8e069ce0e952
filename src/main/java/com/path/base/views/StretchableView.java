package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.path.base.R;
import com.path.common.util.Ln;

/**
 * A view which changes height based on the height of the list view's content and its own position
 * within the list view. It can grow so that the content height fills the list view.
 *<p>
 * This view is expected to be hosted inside a {@link com.path.base.views.ObservableListView}.
 *<p>
 *     Note:  This class is set up with the assumption that it is the first item in the list
 *     or the last item in the list.
 */
public class StretchableView extends RelativeLayout implements ObservableListView.StretchListener {
    /**
     * Selects the edge: 0 stretches on negative scrollY and fills only when the list stacks from
     * bottom; 1 stretches on positive scrollY and fills only when it does not. Any other value
     * never stretches and gets a fill height of 0.
     */
    private final int which;
    private final View view;

    private ListAdapter adapter;
    private int minHeight;
    private int fillHeight; // calculated for list and our attachment point
    private boolean scrolling;

    public StretchableView(Context context) {
        this(context, null);
    }

    public StretchableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StretchableView(Context context, int minHeight, int which) {
        super(context);
        this.minHeight = minHeight;
        this.which = which;

        view = new View(context);
        // The inner view carries the height and matches the parent's width.
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, minHeight);
    }

    public StretchableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StretchableView);

        minHeight = ta.getDimensionPixelSize(R.styleable.StretchableView_minHeight, 0);
        which = ta.getInteger(R.styleable.StretchableView_which, 0);

        ta.recycle();

        view = new View(context);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, minHeight);
    }

    @Override public void onStretchStarted(ObservableListView listView, int firstVisibleItem, int totalItemCount, boolean draggedFromTop) {
        scrolling = true;
    }

    @Override public void onStretchChanged(ObservableListView listView, int scrollY, int stretch, boolean draggedFromTop) {
        // && binds tighter than ||, so this reads as (top edge pulled past start) or (bottom edge
        // pulled past end).
        if (scrollY < 0 && which == 0 || scrollY > 0 && which == 1) {
            // Height becomes max(minHeight, fillHeight) + |stretch|; e.g. min 40, fill 100,
            // stretch -30 gives 130.
            applyHeight(stretch, true);
        }
    }

    @Override public void onBounceStarted(ObservableListView listView, int scrollY, boolean draggedFromTop) {
    }

    @Override public void onStretchEnded(ObservableListView listView, int scrollY, boolean draggedFromTop) {
        scrolling = false;
    }

    /** @return The minimum height that this view will use in calculations. */
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * Sets the minimum height that this view will use in calculations.
     *
     * @param minHeight The new minimum height to use.
     */
    public void setMinHeight(int minHeight) {
        if (this.minHeight != minHeight) {
            this.minHeight = minHeight;
            // During a drag the height includes the stretch, so it is not reset to the base height
            // until the drag ends.
            if (!scrolling) {
                applyHeight(0, true);
            }
        }
    }

    protected void setAdapter(ListAdapter adapter) {
        // Detach from the old adapter first so its changes stop resetting this view; passing null
        // just detaches.
        final ListAdapter old = this.adapter;
        if (old != null) {
            old.unregisterDataSetObserver(dataSetObserver);
        }

        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;
    }

    protected void refreshFillHeight() {
        if (!scrolling) {
            this.fillHeight = computeFillHeight();
            applyHeight(0, true);
        }
    }

    final void resetFillHeight(boolean requestLayout) {
        // -1 marks the fill height as unknown; max(minHeight, -1) leaves minHeight as the base
        // until refreshFillHeight recomputes it.
        this.fillHeight = -1;
        // Cleared so a following refreshFillHeight is not skipped.
        this.scrolling = false;
        applyHeight(0, requestLayout);
    }

    private int computeFillHeight() {
        ViewParent p = getParent();
        if (p instanceof ListView) {
            ListView listView = (ListView) p;

            boolean stackFromBottom = listView.isStackFromBottom();
            // Only the edge matching the stack direction fills the leftover space; every other
            // combination returns 0.
            if (which != 0 || !stackFromBottom) {
                if (which != 1 || stackFromBottom) {
                    return 0;
                }
            }
            // Rows scrolled off above are not measured; with them the content is taller than the
            // list, so there is nothing to fill.
            if (listView.getFirstVisiblePosition() > listView.getHeaderViewsCount()) {
                return 0;
            }
            final int h = listView.getHeight();
            final int offset = computeBottomOffset(listView, this);
            final int padding = getPaddingTop() + getPaddingBottom();
            // E.g. list height 1000, own padding 20, content without this view 700 gives 280;
            // content taller than the list gives 0.
            final int height = Math.max(h - padding - offset, 0);

            return height;
        }

        return 0;
    }

    /**
     * @param listView   The list view that this stretchable view is attached to.
     * @param bounceView The stretchable view to leave out of the content size if it is a child
     *                   of the list view. Can be null if you just want the total content size
     *                   of the list view
     * @return The content height of the list view, including its vertical padding, without the
     * height of bounceView if it is one of the list view's children
     * @see com.path.base.views.ObservableListView
     */
    protected static int computeBottomOffset(ListView listView, StretchableView bounceView) {
        // Only attached children are measured, so this is the span of the rows now laid out, not
        // of the whole adapter.
        final int count = listView.getChildCount();
        if (count <= 0) {
            return 0;
        }
        // Subtracting padding from the first top and adding it to the last bottom puts both
        // paddings in the span; e.g. top 10, paddingTop 10, bottom 500, paddingBottom 10 gives
        // 510.
        final int top = listView.getChildAt(0).getTop() - listView.getPaddingTop();
        final int bottom = listView.getChildAt(count - 1).getBottom() + listView.getPaddingBottom();
        // This view's height is taken out only when it is itself one of the list's children.
        final int containsBounceView = bounceView != null && listView.indexOfChild(bounceView) >= 0 ? 1 : 0;
        return (bottom - top) - (bounceView != null ? bounceView.getHeight() : 0x0) * containsBounceView;
    }

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override public void onInvalidated() {
            // The list measures a row again only when the row asks for a layout; left in the
            // layout params alone, the old fill stayed and pushed new rows off above the list.
            resetFillHeight(true);
        }

        @Override public void onChanged() {
            resetFillHeight(true);
        }
    };

    private void applyHeight(int heightModifier, boolean requestLayout) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }

        final int oldHeight = lp.height;
        lp.height = Math.max(minHeight, fillHeight) + Math.abs(heightModifier);
        // Skips the layout request when the height is unchanged, so repeated scroll events with
        // the same stretch cost nothing.
        if (requestLayout && oldHeight != lp.height) {
            // getHeight() is this view's height before the new layout runs.
            Ln.d("Stretchable View %d: min height = %d, fill height = %d, stretch = %d, actual height = %d", which, minHeight, fillHeight, heightModifier, getHeight());
            view.requestLayout();
        }
    }
}
