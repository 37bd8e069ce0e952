/*
 * Filter adapter used for search hits. Both constructors pass a null comparator to the base filter
 * adapter, and the second one also supplies a full-text search handler.
 */
package com.path.base.activities;

import com.path.common.util.ListUtils;

public class PeoplePickerBaseActivity$SearchResultsAdapter extends
        PeoplePickerBaseActivity$PeopleFilterAdapter {

    final PeoplePickerBaseActivity activity;

    public PeoplePickerBaseActivity$SearchResultsAdapter(PeoplePickerBaseActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    public PeoplePickerBaseActivity$SearchResultsAdapter(PeoplePickerBaseActivity activity, ListUtils.FullTextSearchHandler searchHandler) {
        super(activity, null, searchHandler);
        this.activity = activity;
    }
}
