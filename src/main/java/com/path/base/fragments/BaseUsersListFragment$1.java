/*
 * Routes taps on the floating search field and on the list's search header: the field only takes
 * input focus, the header switches the fragment into search mode, and both log the same analytics
 * event.
 */
package com.path.base.fragments;

import android.view.View;

import com.path.base.util.AnalyticsReporter$Event;

class BaseUsersListFragment$1 implements View.OnClickListener {
    final BaseUsersListFragment fragment;

    BaseUsersListFragment$1(BaseUsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.searchField) {
            fragment.searchHelper.requestInputFocus();
            fragment.analyticsReporter.track(AnalyticsReporter$Event.MessagesSearchFieldTapped);
        } else if (v == fragment.searchHeader) {
            fragment.setSearchMode(true);
            fragment.analyticsReporter.track(AnalyticsReporter$Event.MessagesSearchFieldTapped);
        }
    }
}
