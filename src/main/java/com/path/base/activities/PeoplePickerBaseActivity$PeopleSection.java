/*
 * A list section that wraps a PeopleFilterAdapter. getAdapter returns that adapter typed as the
 * filter adapter, so callers can reach its filtering helpers.
 */
package com.path.base.activities;

import android.widget.ListAdapter;

import com.path.base.views.SectionAdapter;

public class PeoplePickerBaseActivity$PeopleSection extends SectionAdapter.BasicSection {

    @Override
    public ListAdapter getAdapter() {
        return getFilterAdapter();
    }

    public PeoplePickerBaseActivity$PeopleSection(String title, boolean displayHeader,
            PeoplePickerBaseActivity$PeopleFilterAdapter adapter) {
        super(title, displayHeader, adapter);
    }

    /**
     * The cast holds because the constructor only accepts a PeopleFilterAdapter.
     */
    public PeoplePickerBaseActivity$PeopleFilterAdapter getFilterAdapter() {
        return (PeoplePickerBaseActivity$PeopleFilterAdapter) super.getAdapter();
    }

}
