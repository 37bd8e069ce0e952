/*
 * Draws one header view per adapter section on top of the list rows, pinning the current section's
 * header at the top edge and, in accordion mode, stacking headers at the top and bottom edges. The
 * adapter must be a SectionAdapter. Header views are inflated into headerItems, which are kept in
 * the same order as the sections. updateHeaders recomputes each header's state and position. It
 * runs on every scroll through the installed scroll wrapper, and on data changes, bound changes
 * and size changes. dispatchDraw paints the headers after the rows, and dispatchTouchEvent
 * intercepts taps that land inside a header's band.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.path.base.R;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Lists;

import java.util.List;

public class PinnableHeaderListView extends PathListView {

    /**
     * INIT means no state has been computed yet, or, in the top pass of accordion mode, that the
     * section lies below the top section and is left to the bottom pass. GONE headers are not
     * drawn. PUSHED_UP headers are shifted up by the next section's rows, and BOTTOM headers are
     * stacked from the bottom edge.
     */
    private static enum HeaderState {
        PINNED_HEADER_INIT,
        PINNED_HEADER_GONE,
        PINNED_HEADER_TOP,
        PINNED_HEADER_PUSHED_UP,
        PINNED_HEADER_BOTTOM
    }

    /**
     * Installed as the list's real scroll listener so headers are repositioned on every scroll
     * before the client's listener, if any, is called.
     */
    static class OnScrollListenerWrapper implements OnScrollListener {
        OnScrollListener delegate;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The last visible position is first plus count minus one, e.g. 10 + 6 - 1 = 15.
            if (view instanceof PinnableHeaderListView) {
                ((PinnableHeaderListView) view).updateHeaders(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
            }
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * Holds one section's header view with its top, its measured size and its state; top and
     * height are in list coordinates and are used for drawing, hit tests and invalidation.
     */
    static class HeaderItem {
        final PinnableHeaderListView owner;
        int top;
        View view;
        int width;
        int height;
        HeaderState state;

        HeaderItem(PinnableHeaderListView parent, View view) {
            this.owner = parent;
            this.state = HeaderState.PINNED_HEADER_INIT;
            this.view = view;
        }
    }

	private Rect clipRect = new Rect();
	private boolean touched = false;
	private float touchSlop;
	private float downY;
	private float downX;
	/**
	 * Stays -1 while no header is pressed.
	 */
	private int touchedHeaderIndex = -1;
	private OnScrollListenerWrapper scrollListenerWrapper;
    private SectionAdapter sectionAdapter;
	private boolean accordion = false;
	private Drawable sectionDivider =null;
	private Drawable bottomSectionDivider =null;
	private int sectionHeaderViewLayout;
	/**
	 * Cached so layoutHeader can measure header views outside a measure pass; both stay 0 until
	 * the first onMeasure, and layoutHeader does nothing until then.
	 */
	private int widthMeasureSpec, heightMeasureSpec;

	private final List<HeaderItem> headerItems = Lists.newArrayList();

    /**
     * Registered on the adapter in setAdapter, so any data change repositions the headers.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHeaders(getFirstVisiblePosition(), getLastVisiblePosition());
        }

        @Override
        public void onInvalidated() {
            updateHeaders(getFirstVisiblePosition(), getLastVisiblePosition());
        }
    };

	/**
	 * Attached to header views only in accordion mode; ACTION_UP scrolls to the header's section,
	 * and every other action returns false.
	 */
	private final OnTouchListener headerTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean handled = true;

			if (event.getAction() == MotionEvent.ACTION_UP) {
				onHeaderClicked(v);
			} else {
				handled = false;
			}

			return handled;
		}
	};

	public PinnableHeaderListView(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	public PinnableHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public PinnableHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	/**
	 * Attributes are read only when an AttributeSet is given. The section divider falls back to
	 * the list's own divider, and the bottom section divider falls back to the section divider.
	 * The touch slop is read in every case.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray ta = null;
			try {
				ta = context.obtainStyledAttributes(attrs, R.styleable.PinnableSectionListView);
				accordion = ta.getBoolean(R.styleable.PinnableSectionListView_accordion, false);
				sectionDivider = ta.getDrawable(R.styleable.PinnableSectionListView_sectionDivider);
				bottomSectionDivider = ta.getDrawable(R.styleable.PinnableSectionListView_bottomSectionDivider);

				if(sectionDivider ==null){
					sectionDivider = getDivider();
				}
				if (bottomSectionDivider == null) {
					bottomSectionDivider =sectionDivider;
				}
			} finally {
				if (ta != null) {
					ta.recycle();
				}
			}
		}

		// The pixel distance a press may drift and still count as a tap on a header.
		touchSlop = (float) ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Headers are repositioned only when the view's bounds actually changed.
		if (changed) {
			updateHeaders(getFirstVisiblePosition(), getLastVisiblePosition());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// Headers are tested in section order, and the first one whose band contains y wins;
		// updateHeaders clears focusable on headers it marks GONE, so those are skipped.
		if (action == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < headerItems.size(); i++) {
				HeaderItem headerItem = headerItems.get(i);
				if (ev.getY() >= headerItem.top && ev.getY() <= headerItem.top + headerItem.height && headerItem.view.isFocusable()) {
					touchedHeaderIndex = i;
					downY = ev.getY();
					downX = ev.getX();
					setTouchedState(true);
					break;
				}
			}
		}

		// While the pointer stays within touchSlop of the down point, the event goes to the header
		// view and the list never sees it. Moving farther releases the press and passes the event
		// to the list. For example, with a slop of 16 and a down at y=40, y=50 still belongs to
		// the header, but y=60 does not.
		if (touched) {
			if (Math.abs(ev.getY() - downY) < touchSlop && Math.abs(ev.getX() - downX) < touchSlop) {
				HeaderItem selectedHeader = headerItems.get(touchedHeaderIndex);
				// The touched flag is cleared before the header receives UP or CANCEL, so the next
				// gesture starts fresh, and the header still gets the final event to complete its
				// click.
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					setTouchedState(false);
				}
				selectedHeader.view.dispatchTouchEvent(ev);
				return true;
			} else {
				setTouchedState(false);
			}
		}

        boolean dispatched;
        try {
		    dispatched = super.dispatchTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // an out-of-range index from the list is ignored
            dispatched = false;
        }
		return dispatched;
	}

	/**
	 * Needs a valid touchedHeaderIndex, so the header is read before the index is reset. Only the
	 * header's band of the list is invalidated.
	 */
	private void setTouchedState(boolean touched) {
		HeaderItem touchedHeader = headerItems.get(touchedHeaderIndex);
		this.touched = touched;
		touchedHeader.view.setPressed(touched);
		touchedHeader.view.invalidate();
		invalidate(0, touchedHeader.top, getWidth(), touchedHeader.top + touchedHeader.height);

		if (!touched) {
			downY = -1;
			downX = -1;
			touchedHeaderIndex = -1;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Runs after the children are drawn so headers overlay the rows; INIT and GONE headers are
		// skipped.
		for (HeaderItem headerItem : headerItems) {
			if (headerItem.state == HeaderState.PINNED_HEADER_GONE || headerItem.state == HeaderState.PINNED_HEADER_INIT) {
				continue;
			}

			clipRect.left = 0;
			clipRect.top = headerItem.top;
			clipRect.right = getWidth();
			clipRect.bottom = headerItem.top + headerItem.height;

			// The clip limits drawing to the header's band, and the translate moves the canvas
			// origin to the header's top, because view.draw paints in the view's own coordinates.
			canvas.save();
			canvas.clipRect(clipRect);
			canvas.translate(0, headerItem.top);
			headerItem.view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Resetting every state to INIT makes the next update see a change for each header, which
		// forces each one to be laid out again.
		resetHeaderStates();
	}

	private void resetHeaderStates() {
		for (final HeaderItem headerItem : headerItems) {
			headerItem.state = HeaderState.PINNED_HEADER_INIT;
		}
		updateHeaders(getFirstVisiblePosition(), getLastVisiblePosition());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter fails this check as well.
		if (!(adapter instanceof SectionAdapter)) {
			throw new IllegalArgumentException(PinnableHeaderListView.class.getSimpleName() + " must use adapter of type " + SectionAdapter.class.getSimpleName());
		}

		// The observer moves from the old adapter to the new one, and the headers are rebuilt
		// before super.setAdapter runs.
		ListAdapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			oldAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.sectionAdapter = (SectionAdapter) adapter;
		rebuildHeaders();
		// Installs the wrapper with no delegate, so a client listener set before setAdapter is
		// dropped and must be set again afterward.
		setOnScrollListener(null);

		adapter.registerDataSetObserver(dataSetObserver);
		
		if (accordion) {
			((SectionAdapter)adapter).setHeaderClickListener(new SectionAdapter.OnSectionHeaderClickListener() {
				@Override
				public void onSectionHeaderClick(View v) {
					onHeaderClicked(v);
				}
			});
		}
		super.setAdapter(adapter);
	}

	@Override
	public ListAdapter getAdapter() {
		return super.getAdapter();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// One wrapper is reused, and only its delegate changes, so header updates keep running
		// whatever listener the client sets.
		if (scrollListenerWrapper == null) {
			scrollListenerWrapper = new OnScrollListenerWrapper();
		}
		scrollListenerWrapper.delegate = listener;
		super.setOnScrollListener(scrollListenerWrapper);
	}

	public void setAccordion(boolean accordion) {
		if(this.accordion != accordion) {
			this.accordion = accordion;
			resetHeaderStates();
		}
	}

	/**
	 * The view is inflated with the list as its parent for layout params but is not attached. In
	 * accordion mode it is tagged with its index in headerItems, which onHeaderClicked reads back
	 * as the section index.
	 */
	private void createHeaderItem(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutId, this, false);
		if (accordion) {
			view.setOnTouchListener(headerTouchListener);
			ViewTagger.setTag(view, headerItems.size());
		}
		headerItems.add(new HeaderItem(this, view));
		requestLayout();
	}

	public void setSectionHeaderViewLayout(int layout) {
		this.sectionHeaderViewLayout =layout;
		rebuildHeaders();
	}

	/**
	 * Rebuilds all headers, inflating one header view per section of the adapter,
	 * using the section's header layout unless a fixed header layout is set.
	 */
	public void rebuildHeaders() {
		// Index i of headerItems matches section i because one header is created per section, in
		// order.
		headerItems.clear();
        if (sectionAdapter != null) {
            for (SectionAdapter.Section section : sectionAdapter.getSections()) {
                createHeaderItem(sectionHeaderViewLayout > 0 ? sectionHeaderViewLayout : section.getHeaderLayoutId());
            }
            requestLayout();
        }
	}

	/**
	 * Counts leading children whose bottom is at or above the top padding. For example, with
	 * padding 10 and child bottoms 5, 10 and 60, it returns 2. It returns 0 when there are no
	 * children or when every child is clipped.
	 */
	private int getTopClippedViewCount() {
		int childCount = getChildCount();
		if (childCount > 0) {
			int i = 0;
			// skip views being clipped on the top
			while (i < childCount && getChildAt(i).getBottom() <= getPaddingTop()) {
				i++;
			}

			if (i < childCount) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * The top pass walks sections from index 0. Outside accordion mode it stops at the first TOP
	 * header, so one header is pinned; headers after it are not revisited in that call. In
	 * accordion mode it stops at the first INIT header, and the bottom pass then stacks BOTTOM
	 * headers upward, from the last section back to that index.
	 */
	final void updateHeaders(int firstVisibleItem, int lastVisibleItem) {
		boolean initialized = false;
		int offset = getTopClippedViewCount(); // number of views clipped on the top

		// return if there is nothing or no adapter
		if (headerItems.size() == 0 || sectionAdapter == null || getChildCount() <= getHeaderViewsCount()) {
			return;
		}

		// header items out of sync with the adapter's sections
		if (headerItems.size() != sectionAdapter.getSections().size()) {
			// Rebuilt whenever the adapter's section count no longer matches the header count.
			rebuildHeaders();
		}

		if (accordion) {
			initialized = true;
		}
		else if(firstVisibleItem+offset != 0 || getChildAt(0).getTop() - getPaddingTop() != 0 && !(firstVisibleItem+offset!= 0 || getHeaderViewsCount() > 0 && getChildAt(getHeaderViewsCount()).getTop() > 0)){
			initialized =true;
		}
		else{
			for (HeaderItem headerItem : headerItems) {
				headerItem.state = HeaderState.PINNED_HEADER_GONE;
			}
		}

		// The running top edge for stacked headers; in accordion mode it grows by each TOP
		// header's height.
		int topHeight = getPaddingTop();

		/**
		 * iterate through all items on top of the first visible item to determine their state
		 * always refresh the view if it's pinned to the top
		 */
		if(initialized) {
			int initPosition = -1;
			for (int i = 0; i < headerItems.size(); i++) {

				//update header state; true if the state changed
				final boolean forceRefresh = updateHeaderState(headerItems.get(i), firstVisibleItem, lastVisibleItem, i, topHeight, 0, true);

				HeaderItem headerItem = headerItems.get(i);
				switch (headerItem.state) {
					case PINNED_HEADER_INIT: {
						initPosition = i;
						break;
					}
					case PINNED_HEADER_GONE: {
						headerItem.view.setFocusable(false);
						break;
					}
					case PINNED_HEADER_PUSHED_UP: {
						headerItem.view.setFocusable(true);
						// getChildAt(offset) is the first row that still shows below the top
						// padding.
						final View firstViewUnderHeader = getChildAt(offset);
						if (firstViewUnderHeader != null) {
							final int itemBottom = firstViewUnderHeader.getBottom() - getPaddingTop();
							final int headerHeight = headerItem.view.getHeight();
							final int top;
							// If that row's bottom is above the header's height, the header is
							// shifted up so both bottoms meet. For example, topHeight 0, header
							// height 40 and itemBottom 25 give top = 25 + (0 - 40) = -15.
							top = (itemBottom < headerHeight) ? (itemBottom + (topHeight - headerHeight)) : (topHeight);

							// Binding happens before layout, so the measurement reflects the
							// current section's content.
							sectionAdapter.bindHeaderView(headerItem.view, i);
							headerItem.top = top;

							if (forceRefresh || headerItem.view.getTop() != headerItem.top) {
								layoutHeader(headerItem);
							}
						}
						break;
					}
					case PINNED_HEADER_TOP: {
						headerItem.view.setFocusable(true);
						sectionAdapter.bindHeaderView(headerItem.view, i);
						headerItem.top = topHeight;

						// lay out again if header's top doesn't match [headerItem.top]
						if (forceRefresh || headerItem.view.getTop() != topHeight) {
							layoutHeader(headerItem);
						}

						topHeight += headerItem.height;

						if(!accordion) {
							return;
						}
						break;
					}
				}

				if (initPosition > -1) {
					break;
				}
			}
			if (initPosition > -1) {
				// The bottom edge moves up by each BOTTOM header. For example, with a height of
				// 800 and 40-pixel headers, the last header goes at 760 and the one before it at
				// 720.
				int bottomBoundary = getMeasuredHeight();
				for (int i = headerItems.size() - 1; i >= initPosition; i--) {
					HeaderItem headerItem = headerItems.get(i);
					final boolean forceRefresh = updateHeaderState(headerItems.get(i), firstVisibleItem, lastVisibleItem, i, topHeight, bottomBoundary, false);
					switch (headerItem.state) {
						case PINNED_HEADER_GONE: {
							headerItem.view.setFocusable(false);
							break;
						}
						case PINNED_HEADER_BOTTOM: {
							headerItem.view.setFocusable(true);
							sectionAdapter.bindHeaderView(headerItem.view, i);
							final int top = bottomBoundary - headerItem.height;
							headerItem.top = top;
							if (forceRefresh || headerItem.view.getTop() != top) {
								layoutHeader(headerItem);
							}

							bottomBoundary = headerItem.top;
							break;
						}
					}
				}
			}
		}
	}

	private boolean updateHeaderState(final HeaderItem headerItem, final int firstVisibleItem, final int lastVisibleItem, final int index,
									  final int topBoundary, final int bottomBoundary, final boolean fromTop) {
		// List positions become adapter positions by subtracting the list header view count. The
		// method returns true when the state changed, which forces a relayout.
		final HeaderState headerState = computeHeaderState(firstVisibleItem - getHeaderViewsCount(), lastVisibleItem - getHeaderViewsCount(), index, topBoundary, bottomBoundary, fromTop);
		boolean forceRefresh = false;
		if (headerItem.state != headerState) {
			headerItem.state = headerState;
			forceRefresh = true;
		}
		return forceRefresh;
	}

    /**
     * Here firstVisibleItem is adapter-relative and is negative while list header views are on
     * screen. The top pass yields INIT, GONE, PUSHED_UP or TOP, and the bottom pass yields GONE or
     * BOTTOM.
     */
    public HeaderState computeHeaderState(final int firstVisibleItem, int lastVisibleItem, final int index, final int topBorder, final int bottomBoundary, final boolean fromTop) {
        HeaderState nextHeaderState;
        int firstVisibleItemIncrement = 0;


        final int offset = getTopClippedViewCount();

		// nothing to pin without items
        if(getCount() == 0 || (firstVisibleItem+offset < 0 && !accordion)) {
            return HeaderState.PINNED_HEADER_GONE;
        }

        // In accordion mode, while list header views still fill the top, sections are left as INIT
        // for the bottom pass.
        if (fromTop && firstVisibleItem + offset < 0 && accordion ) {
            nextHeaderState = HeaderState.PINNED_HEADER_INIT;
        } else {
            // use the position of the child that crosses the boundary
            if (fromTop && topBorder != 0 && getChildCount() > 1) {
                for(int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    if (childView.getBottom() > topBorder && childView.getTop() <= topBorder) {
                        firstVisibleItemIncrement += i;
                        break;
                    }
                }
            }

            // The row straddling the bottom boundary is treated as the last visible row for the
            // bottom pass.
            if (!fromTop && bottomBoundary != 0 && getChildCount() > 0) {
                for(int i = getChildCount() - 1; i >= 0; i--) {
                    View childView = getChildAt(i);
                    if (childView.getTop() < bottomBoundary && childView.getBottom() >= bottomBoundary) {
                        lastVisibleItem = firstVisibleItem + i;
                        break;
                    }
                }
            }

            final int count = getCount();
			// A section that is hidden, or whose header is disabled, is always GONE.
			boolean visible = sectionAdapter.isSectionVisible(sectionAdapter.getSections().get(index)) && sectionAdapter.getSections().get(index).isHeaderEnabled();
			if (!visible) {
				nextHeaderState = HeaderState.PINNED_HEADER_GONE;
			}
			else if (fromTop) {
				/**
				 * If it's from top, we check if the next item is a section.
				 * If it's a section, the next header state for top should be pushed up.
				 */
				final boolean nextItemIsSection = firstVisibleItemIncrement + 1 + firstVisibleItem < count && sectionAdapter.isHeaderPosition(firstVisibleItemIncrement + 1 + firstVisibleItem);
				// section of the first visible item
				final int topSectionPosition = sectionAdapter.getSectionIndex(firstVisibleItemIncrement + firstVisibleItem);
				// Outside accordion mode, only the section of the first visible row gets a header,
				// and it is pushed up when the following row starts a new section.
				if (!accordion && index != topSectionPosition) {
					nextHeaderState = HeaderState.PINNED_HEADER_GONE;
				} else if (!accordion && nextItemIsSection) {
					nextHeaderState = HeaderState.PINNED_HEADER_PUSHED_UP;
				} else if (accordion && index > topSectionPosition) {
					nextHeaderState = HeaderState.PINNED_HEADER_INIT;
				} else {
					nextHeaderState = HeaderState.PINNED_HEADER_TOP;
				}
			} else {
				// Only accordion mode pins headers at the bottom: sections after the last visible
				// row's section, or that section itself when its header row is the last visible
				// row.
				nextHeaderState = HeaderState.PINNED_HEADER_GONE;
				if (accordion) {
					int bottomSectionPosition = sectionAdapter.getSectionIndex(lastVisibleItem);
					if (index > bottomSectionPosition || (index == bottomSectionPosition && sectionAdapter.isHeaderPosition(lastVisibleItem))) {
						nextHeaderState = HeaderState.PINNED_HEADER_BOTTOM;
					}
				}
			}
		}
		return nextHeaderState;
	}

	/**
	 * Measures and lays out the pinned header.
	 */
	private void layoutHeader(final HeaderItem headerItem) {
		if (headerItem.view == null || widthMeasureSpec == 0 || heightMeasureSpec == 0) {
			return;
		}

		// The header width is forced to the list's measured width, while the height follows the
		// list's height spec through measureChild.
		headerItem.width = MeasureSpec.getSize(widthMeasureSpec);
		final int sectionHeaderWidthMeasureSpec = MeasureSpec.makeMeasureSpec(headerItem.width, MeasureSpec.EXACTLY);
		measureChild(headerItem.view, sectionHeaderWidthMeasureSpec, heightMeasureSpec);

		headerItem.height = headerItem.view.getMeasuredHeight();
		headerItem.view.layout(0, headerItem.top, headerItem.width, headerItem.height + headerItem.top);
	}

	/**
	 * When the header is pinned at the top, the section's first row is scrolled to the header's
	 * current top. Otherwise the offset is the summed height of the visible headers above it, so
	 * the stack does not cover the row. The section offset plus the list header count gives a list
	 * position, and the scroll lasts 300 ms.
	 */
	final void onHeaderClicked(View header) {
		final int selectedSectionIndex = (Integer) ViewTagger.getTag(header);
		int scrollToPositionFromTop = 0;
		HeaderItem selectedHeader = headerItems.get(selectedSectionIndex);
		if (selectedHeader.state == HeaderState.PINNED_HEADER_TOP) {
			scrollToPositionFromTop = selectedHeader.top;
		} else {
			if (selectedSectionIndex != 0) {
				for (int i = 0; i < selectedSectionIndex; i++) {
					HeaderItem headerItem = headerItems.get(i);
					scrollToPositionFromTop += (sectionAdapter.isSectionVisible(sectionAdapter.getSections().get(i)) ? headerItem.height : 0);
				}
			}
		}
		smoothScrollToPositionFromTop(sectionAdapter.getSectionOffset(selectedSectionIndex) + getHeaderViewsCount(), scrollToPositionFromTop, 300);
	}

    @Override
    protected void layoutChildren() {
        // Any Throwable thrown by the list's layout pass is discarded.
        try {
            super.layoutChildren();
        } catch (Throwable t) {}
    }

    @Override
	protected void drawDividerAt(Canvas canvas, Rect bounds, int childIndex, Drawable divider) {
		// Converts the child index to an adapter position; for example, first visible 5, one list
		// header view and childIndex 2 give 6. Rows that end a section get sectionDivider, header
		// rows that do not end a section get bottomSectionDivider, and other rows keep the passed
		// divider. A childIndex of -1 counts as a section end.
		int position = getFirstVisiblePosition() - getHeaderViewsCount() + childIndex;
		boolean isSectionEnd = childIndex == -1 || sectionAdapter.getCount() ==(position + 1) || sectionAdapter.isHeaderPosition(position + 1);
		boolean isSectionStart = sectionAdapter.isHeaderPosition(position);
		Drawable d= isSectionEnd? sectionDivider:divider;
		if(!isSectionEnd && isSectionStart){
			d= bottomSectionDivider;
		}
		super.drawDividerAt(canvas, bounds, childIndex, d);
	}
}
