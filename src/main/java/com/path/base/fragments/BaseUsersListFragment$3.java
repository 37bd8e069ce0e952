/*
 * Forwards list scroll events to the section adapter: scroll-state changes pass straight through,
 * and the first visible position is recorded.
 */
package com.path.base.fragments;

import android.widget.AbsListView;

class BaseUsersListFragment$3 implements AbsListView.OnScrollListener {
    final BaseUsersListFragment fragment;

    BaseUsersListFragment$3(BaseUsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.sectionAdapter.onScrollStateChanged(fragment.listView, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks that arrive while the list has no child views are skipped, so the
        // adapter is never given a first position for an empty list.
        if (view.getChildCount() > 0) {
            fragment.sectionAdapter.setFirstVisiblePosition(firstVisibleItem);
        }
    }
}
