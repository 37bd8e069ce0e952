/*
 * Keeps a horizontal row of filter item views in step with an array of filters and tracks which
 * one is selected. The constructor picks the initial selection by filter class and inflates one
 * view per filter. updateFilters rebinds existing child views by position, adds or removes views
 * to match the new count, and keeps the old selection when the same object is still present.
 * Clicks reach selectFilter through the shared click listener, which moves the selection frame,
 * scrolls it into view and notifies the listener.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.path.common.util.ViewTagger;
import com.path.glfilters.BaseRenderFilter;
import com.path.glfilters.DummyShopGLFilter;

public class CameraFilterAdapter {
    protected LinearLayout filterContainer;
    protected LayoutInflater inflater;
    private BaseRenderFilter[] filters;
    /**
     * View tag key under which each item view stores its index.
     */
    static final int lensPositionTagKey;
    /**
     * Stays at 1 when no selected filter is given or when no filter shares its class.
     */
    int selectedIndex = 1;
    private View.OnClickListener itemClickListener = new CameraFilterAdapter$1(this);
    private CameraFilterAdapter$Listener listener = null;
    int padding = 0;

    public CameraFilterAdapter(Activity activity, HorizontalScrollView scrollView, BaseRenderFilter[] filters, BaseRenderFilter selectedFilter, CameraFilterAdapter$Listener listener) {
        this.listener = listener;
        this.inflater = activity.getLayoutInflater();
        this.filters = filters;
        if(selectedFilter != null) {
            for(int i = 0; i < this.filters.length; ++i) {
                // Matching is by class, so the first filter of the same class is chosen even if it
                // is a different instance.
                if(selectedFilter.getClass().equals(this.filters[i].getClass())) {
                    this.selectedIndex = i;
                    break;
                }
            }
        }

        this.filterContainer = (LinearLayout)scrollView.findViewById(R.id.filtersContainer);

        for(int i = 0; i < this.filters.length; ++i) {
            this.filterContainer.addView(this.createOrBindItemView(i, null));
        }

        // The selected item is kept this many pixels from either edge when scrolling.
        this.padding = activity.getResources().getDimensionPixelOffset(R.dimen.camera_filter_list_first_element_list_padding);
    }

    public void updateFilters(BaseRenderFilter[] filters) {
        // Read before the array is replaced, while selectedIndex still points into the old array.
        BaseRenderFilter previouslySelectedFilter = this.filters[this.selectedIndex];
        this.filters = filters;
        // If the old selected object is not in the new array, compared by reference, the selection
        // falls back to index 0.
        int newSelectedIndex = 0;

        for(int i = 0; i < filters.length; ++i) {
            // An existing child at index i is rebound in place; a view is inserted only when the
            // container has fewer children than that.
            if(!this.rebindExistingItem(i)) {
                this.filterContainer.addView(this.createOrBindItemView(i, null), i);
            }
            if(this.filters[i] == previouslySelectedFilter) {
                newSelectedIndex = i;
            }
        }

        // For example, 5 old views and 3 new filters leave views 3 and 4 over, and they are
        // removed here.
        if(this.filterContainer.getChildCount() > this.filters.length) {
            this.filterContainer.removeViews(this.filters.length, this.filterContainer.getChildCount() - this.filters.length);
        }
        // At this point the frame is still drawn at the old index; selectFilter moves it, scrolls
        // and notifies the listener.
        if(this.selectedIndex != newSelectedIndex) {
            this.selectFilter(newSelectedIndex);
        }
    }

    public boolean selectFilter(int index) {
        // Tapping the selected item only reports a reselect and returns false.
        if(index == this.selectedIndex) {
            this.listener.onFilterReselected();
            return false;
        } else {
            BaseRenderFilter filter = this.getFilter(index);
            // A DummyShopGLFilter is reported to the listener but never becomes the selection, so
            // the frame stays on the previous item.
            if(filter instanceof DummyShopGLFilter) {
                this.listener.onFilterSelected(filter);
                return false;
            } else {
                int oldIndex = this.selectedIndex;
                this.selectedIndex = index;
                // Both the old and the new item are rebound so the frame moves from one to the
                // other.
                this.rebindExistingItem(oldIndex);
                this.rebindExistingItem(index);
                this.scrollToSelected();
                this.listener.onFilterSelected(filter);
                return true;
            }
        }
    }

    public void scrollToSelected() {
        View frame = this.filterContainer.getChildAt(this.selectedIndex);
        // The container's direct parent is taken to be the HorizontalScrollView.
        HorizontalScrollView scrollView = (HorizontalScrollView)this.filterContainer.getParent();
        int scrollPosition = scrollView.getScrollX();
        // left and right are the scroll positions that bring the item's left or right edge, plus
        // padding, into view. For example, an item at 500 to 600 with padding 20 and width 300
        // gives left 480 and right 320. A scroll of 100 then moves to 320, and a scroll of 550
        // moves to 480.
        int left = frame.getLeft() - this.padding;
        int right = frame.getRight() + this.padding - scrollView.getWidth();
        if(scrollPosition > left) {
            scrollView.scrollTo(left, scrollView.getScrollY());
        } else if(scrollPosition < right) {
            scrollView.scrollTo(right, scrollView.getScrollY());
        }

    }

    private boolean rebindExistingItem(int index) {
        View view = this.filterContainer.getChildAt(index);
        if(view != null) {
            this.createOrBindItemView(index, view);
            return true;
        } else {
            return false;
        }
    }

    private View createOrBindItemView(int index, View view) {
        // Only a new view gets the click listener and the index tag; a rebound view keeps the tag
        // it was created with.
        if(view == null) {
            view = this.inflater.inflate(R.layout.camera_filter_list_item, null);
            view.setClickable(true);
            view.setOnClickListener(this.itemClickListener);
            ViewTagger.setTag(view, lensPositionTagKey, new CameraFilterAdapter$Tag(index));
        }

        LinearLayout item = (LinearLayout)view;
        BaseRenderFilter filter = this.getFilter(index);
        ImageView thumbView = (ImageView)item.findViewById(R.id.filterImage);
        TextView nameView = (TextView)item.findViewById(R.id.filterName);
        ImageView frame = (ImageView)item.findViewById(R.id.selectedFrame);
        // The selection frame is visible only on the item at selectedIndex.
        frame.setVisibility(index == this.selectedIndex?View.VISIBLE:View.GONE);
        nameView.setText(filter.getName());
        thumbView.setImageResource(filter.getIconResId());
        return item;
    }

    public BaseRenderFilter getFilter(int index) {
        return this.filters[index];
    }

    static {
        lensPositionTagKey = R.id.camera_lens_position_tag;
    }
}
