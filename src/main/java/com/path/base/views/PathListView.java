/*
 * A ListView that chooses a divider for each row position, giving headers and footers their own
 * drawables and optionally drawing only the divider next to the content. Each divider's drawable
 * state comes from the two rows it separates, so the divider can follow pressed, activated,
 * checked or focused rows. When the padding changes, it posts a task that restores the top or
 * bottom anchor after the new layout. It can also ignore touches above the first row, pass system
 * window insets to a helper, and route scroll callbacks through LollipopScrollWorkaroundListener
 * when that workaround is enabled on Lollipop or later.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.path.base.R;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.base.views.helpers.FitsSystemWindowsHelper.FitsSystemWindowsProvider;
import com.path.common.IgnoreProguard;
import com.path.common.util.ApiVersions;
import com.path.common.util.guava.Lists;

import java.util.List;

public class PathListView extends ListView implements FitsSystemWindowsProvider {

    private FitsSystemWindowsHelper windowsHelper;
    private Drawable defaultDivider;
    private Drawable firstHeaderDivider;
    private Drawable firstFooterDivider;
    private Drawable headerDivider;
    private Drawable footerDivider;
    private boolean drawOnlyFirstHeaderDivider;
    private boolean drawOnlyFirstFooterDivider;
    private boolean forwardTouchOnPadding;
    /**
     * Created only by installScrollWorkaround; the selection tasks and onSizeChanged check it for
     * null before using it.
     */
    LollipopScrollWorkaroundListener lollipopWorkaroundListener = null;
    /**
     * The caller's listener as last set, kept whether or not it is wrapped.
     */
    private OnScrollListener scrollListener;
    private boolean scrollWorkaroundEnabled = false;
    
    /**
     * Preallocated state arrays returned by computeDrawableState, so drawing dividers allocates
     * nothing.
     */
    private final int[] emptyStateSet = new int[0];
    private final int[] pressedStateSet = new int[] { android.R.attr.state_pressed };
    private final int[] activatedStateSet = new int[] { android.R.attr.state_activated };
    private final int[] activatedPressedStateSet = new int[] {
    		android.R.attr.state_activated, android.R.attr.state_pressed };
    private final int[] activatedMiddleStateSet = new int[] {
        android.R.attr.state_activated, android.R.attr.state_middle };
    
    public PathListView(Context context) {
        super(context);
        init(context, null, 0);
    }
    
    public PathListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    
    public PathListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
    
    private void init(Context context, AttributeSet attrs, int defStyle) {
    	// Installs the workaround as the platform scroll listener before any caller can set one,
    	// so later setOnScrollListener calls can wrap their listener inside it.
    	installScrollWorkaround();
        windowsHelper = FitsSystemWindowsHelper.create(this, attrs, defStyle);
        // The divider from the superclass's own attributes, used as the fallback for every divider
        // attribute left unset.
        defaultDivider = getDivider();
        if (attrs != null) {
            // Values the layout does not set are taken from the path_list_view style.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PathListView, defStyle, R.style.path_list_view);
            try {
                firstHeaderDivider = a.getDrawable(R.styleable.PathListView_firstHeaderDivider);
                if (firstHeaderDivider == null) firstHeaderDivider = defaultDivider;
                firstFooterDivider = a.getDrawable(R.styleable.PathListView_firstFooterDivider);
                if (firstFooterDivider == null) firstFooterDivider = defaultDivider;
                headerDivider = a.getDrawable(R.styleable.PathListView_headerDivider);
                if (headerDivider == null) headerDivider = defaultDivider;
                footerDivider = a.getDrawable(R.styleable.PathListView_footerDivider);
                if (footerDivider == null) footerDivider = defaultDivider;
                drawOnlyFirstHeaderDivider = a.getBoolean(R.styleable.PathListView_drawOnlyFirstHeaderDivider, false);
                drawOnlyFirstFooterDivider = a.getBoolean(R.styleable.PathListView_drawOnlyFirstFooterDivider, false);
                forwardTouchOnPadding = a.getBoolean(R.styleable.PathListView_forwardTouchOnPadding, false);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }
    
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The helper receives the insets before the superclass applies them.
        windowsHelper.onSystemWindowInsets(insets);
        return super.fitSystemWindows(insets);
    }
    
    public boolean isChildVisible(int childIndex) {
        if (childIndex < 0 || childIndex >= getChildCount()) {
            return false;
        } else {
            final View child = getChildAt(childIndex);
            // A child counts as visible when it reaches below the top padding and starts above the
            // bottom padding. Example: with height 1000, bottom padding 100 and child top 950,
            // 1000 - 950 = 50 is less than 100, so the child is hidden.
            return ((child.getBottom() >= getPaddingTop())
                    && (getHeight() - child.getTop() >= getPaddingBottom()));
        }
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Read before super.setPadding, because the relayout it triggers can move rows.
        final int firstVisiblePosition = getFirstVisiblePosition();
        final int lastVisiblePosition = getLastVisiblePosition();
        boolean firstItemVisible = isChildVisible(0);
        boolean lastItemVisible = isChildVisible(getChildCount() - 1);
        
        super.setPadding(left, top, right, bottom);
        
        if ((getAdapter() != null && getChildCount() > 0)) {
            if (!isStackFromBottom() && firstVisiblePosition == 0 && firstItemVisible) {
                int topOffset = getChildAt(0).getTop();
                // The offset is read after the padding change, and the task is posted so that it
                // runs after the new layout. This keeps the first row in place while the list
                // shows its top.
                post(new SelectionFromTopTask(this, firstVisiblePosition, topOffset));
            } else if (isStackFromBottom() && lastVisiblePosition == (getAdapter().getCount() - 1) && lastItemVisible) {
                // For a list stacked from the bottom whose last item was showing, the task pins
                // that item once layout finishes.
                post(new LastItemSelectionTask(this, lastVisiblePosition));
            }
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        boolean handledByChild = getChildCount() > 0;
        // Without forwardTouchOnPadding, every event goes to the superclass. With it, events go
        // through only when there are rows and the touch is not above the first row's top. All
        // other events return false unhandled, including every touch on an empty list.
        if (!forwardTouchOnPadding
                || handledByChild
                    && !(ev.getY() < getChildAt(0).getTop())) {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }
    
    @IgnoreProguard
    final void drawDivider(Canvas canvas, Rect bounds, int childIndex) {
        // Order matters: the two boundary rows are checked before the wider header and footer
        // ranges, whose only-first flags skip drawing altogether.
        Drawable divider = defaultDivider;
        if (isFirstHeaderPosition(childIndex)) {
            divider = firstHeaderDivider;
        } else if (isFirstFooterPosition(childIndex)) {
            divider = firstFooterDivider;
        } else if (isHeaderPosition(childIndex)) {
            if (drawOnlyFirstHeaderDivider) return;
            divider = headerDivider;
        } else if (isFooterPosition(childIndex)) {
            if (drawOnlyFirstFooterDivider) return;
            divider = footerDivider;
        }
        drawDividerAt(canvas, bounds, childIndex, divider);
    }
    
    protected void drawDividerAt(Canvas canvas, Rect bounds, int childIndex, Drawable divider) {
        if (divider != null) {
            View childAbove, childBelow;
            childAbove = getChildAt(childIndex);
            childBelow = getChildAt(childIndex + 1);
            // A divider is drawn when the child above is null or has height; a child of zero
            // height gets none.
            if (childAbove == null || childAbove.getHeight() != 0) {
                divider.setState(computeDrawableState(childIndex, childAbove, childBelow));
                divider.setBounds(bounds);
                divider.draw(canvas);
            }
        }
    }
    
    protected int[] computeDrawableState(int childIndex, View childAbove, View childBelow) {
        int[] stateSet = emptyStateSet;
        int checkedPositionAbove = toAdapterPosition(childIndex);
        int checkedPositionBelow = toAdapterPosition(childIndex + 1);
        // These adapter positions include header rows, because toAdapterPosition adds the first
        // visible position to the child index.
        boolean checked = isItemChecked(checkedPositionAbove) || isItemChecked(checkedPositionBelow);
        boolean activated = (childAbove != null && childAbove.isActivated()) || (childBelow != null && childBelow.isActivated());
        boolean pressed = (childAbove != null && childAbove.isPressed()) || (childBelow != null && childBelow.isPressed());
        boolean focused = (childAbove != null && childAbove.isFocused()) || (childBelow != null && childBelow.isFocused());
        // middle is true when both neighbours exist and are either both activated or both not
        // activated.
        boolean middle = (childAbove != null && childAbove.isActivated() && childBelow != null && childBelow.isActivated()) || 
        	(childAbove != null && !childAbove.isActivated() && childBelow != null && !childBelow.isActivated());
        // The first match wins. Example: with both neighbours activated and none pressed, focused
        // or checked, the first test fails and activated with middle gives the activated-middle
        // set. A pressed row that is neither checked nor activated gives only the pressed set.
        if ((checked || activated) && (pressed || focused)) {
        	stateSet = activatedPressedStateSet;
        } else if ((activated || focused) && middle) {
        	stateSet = activatedMiddleStateSet;
        } else if (activated || focused) {
        	stateSet = activatedStateSet;
        } else if (pressed || checked) {
        	stateSet = pressedStateSet;
        }
        return stateSet;
    }
    
    public List<Object> getCheckedItems() {
        List<Object> checkedItems = Lists.newArrayList();
        // Returns an empty list when nothing is checked. Entries marked false, and positions
        // beyond the adapter count, are skipped.
        if (getCheckedItemCount() != 0) {
            SparseBooleanArray checkedPositions = getCheckedItemPositions();
            for (int i = 0; i < checkedPositions.size(); i++) {
                int position = checkedPositions.keyAt(i);
                if (position >= 0 && checkedPositions.valueAt(i)) {
                    if (getAdapter() != null && getAdapter().getCount() > position) {
                        checkedItems.add(getAdapter().getItem(position));
                    }
                }
            }
        }
        return checkedItems;
    }
    
    protected int toAdapterPosition(int childIndex) {
        return getFirstVisiblePosition() + childIndex;
    }
    
    protected boolean isFirstHeaderPosition(int childIndex) {
        // Compares with headerCount - 1, the position of the last header view. With no headers
        // this is -1, which never matches.
        return toAdapterPosition(childIndex) == getHeaderViewsCount() - 1;
    }
    
    protected boolean isFirstFooterPosition(int childIndex) {
        // Example: an adapter count of 12 with 2 headers and 2 footers gives 12 - 2 - 2 + 1 = 9.
        return getAdapter() != null && toAdapterPosition(childIndex) == getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() + 1;
    }
    
    protected boolean isHeaderPosition(int childIndex) {
        // Matches header positions below headerCount - 1.
        return getHeaderViewsCount() != 0 && toAdapterPosition(childIndex) < (getHeaderViewsCount() - 1);
    }
    
    protected boolean isFooterPosition(int childIndex) {
        // Matches positions after the one isFirstFooterPosition matches, and only when footers
        // exist.
        return getFooterViewsCount() != 0 && getAdapter() != null && toAdapterPosition(childIndex) > getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() + 1;
    }

    @Override
    public FitsSystemWindowsHelper getFitsSystemWindowsHelper() {
        return windowsHelper;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
    	scrollListener = listener;
        // With the workaround installed, the listener is wrapped so that both run. Otherwise, or
        // below Lollipop, it is set directly.
        if (isScrollWorkaroundEnabled() && !ApiVersions.below(Build.VERSION_CODES.LOLLIPOP)) {
            if (lollipopWorkaroundListener != null) {
                lollipopWorkaroundListener.setWrappedListener(listener);
            } else {
                super.setOnScrollListener(listener);
            }
        } else {
            super.setOnScrollListener(listener);
        }
    }

	public boolean isScrollWorkaroundEnabled() {
		return scrollWorkaroundEnabled;
	}
    
	private void installScrollWorkaround() {
        // Installs only when isScrollWorkaroundEnabled returns true on Lollipop or later; the null
        // check keeps it to a single instance.
        if (isScrollWorkaroundEnabled() && ApiVersions.aboveEq(Build.VERSION_CODES.LOLLIPOP)) {
            if (lollipopWorkaroundListener == null) {
                lollipopWorkaroundListener = new LollipopScrollWorkaroundListener(this);
                super.setOnScrollListener(lollipopWorkaroundListener);
            }
        }
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (lollipopWorkaroundListener != null) {
			// A resize lays out the rows again and shifts the first visible position. Suppression
			// keeps that shift from being taken for a scroll glitch for the next 500 ms.
			lollipopWorkaroundListener.suppressWorkaround();
		}
	}

}
