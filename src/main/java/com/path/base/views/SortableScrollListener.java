/*
 * Scroll listener for the sortable list. Each scroll callback compares the first and last visible
 * positions with those of the previous call. If either changed during a drag, it refreshes the
 * dragged item's neighbour ids and checks for a reorder, since scrolling moves other items under
 * the hover drawable. State changes are copied to the list. When scrolling becomes idle, it either
 * continues auto scrolling or completes a deferred drop.
 */
package com.path.base.views;

import android.widget.AbsListView;

class SortableScrollListener implements AbsListView.OnScrollListener {

    final SortableListView sortableList;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int scrollState;
    private int prevFirstVisibleItem = -1;
    private int prevVisibleItemCount = -1;

    SortableScrollListener(SortableListView sortList) {
        sortableList = sortList;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        // On the first call the previous values are still -1, so they are seeded from the current
        // ones and no change is reported.
        prevFirstVisibleItem = prevFirstVisibleItem == -1 ? this.firstVisibleItem : prevFirstVisibleItem;
        prevVisibleItemCount = prevVisibleItemCount == -1 ? this.visibleItemCount : prevVisibleItemCount;
        checkFirstItemChanged();
        checkLastItemChanged();
        prevFirstVisibleItem = this.firstVisibleItem;
        prevVisibleItemCount = this.visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        sortableList.mScrollState = scrollState;
        handleScrollStateIdle();
    }

    private void handleScrollStateIdle() {
        // Nothing happens until some items are visible and scrolling has stopped.
        if (visibleItemCount <= 0 || this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        if (sortableList.dragging && sortableList.autoScrolling) {
            sortableList.checkAutoScroll();
        } else if (sortableList.pendingEnd) {
            // A deferred drop has no current touch, so the end hook and animation listener receive
            // null.
            sortableList.touchEventsEnded(null);
        }
    }

    public void checkFirstItemChanged() {
        if(firstVisibleItem == prevFirstVisibleItem) return;
        // first visible item has changed.
        if(sortableList.dragging && sortableList.mobileItemId != -1L) {
            sortableList.updateNeighborIds(sortableList.mobileItemId);
            sortableList.checkReorder();
        }
    }

    public void checkLastItemChanged() {
        // The end is first plus count; e.g. 3+5 and 4+4 both give 8, so no change is reported.
        if(firstVisibleItem + visibleItemCount == prevFirstVisibleItem + prevVisibleItemCount) return;
        // at this point, the last visible item has changed
        if(sortableList.dragging && sortableList.mobileItemId != -1L) {
            sortableList.updateNeighborIds(sortableList.mobileItemId);
            sortableList.checkReorder();
        }
    }
}
