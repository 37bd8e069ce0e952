package com.path.adapters;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.path.base.fragments.AlphabeticSectionAdapter$SectionPosition;
import com.path.base.fragments.AlphabeticUsersSectionAdapter;
import com.path.base.fragments.AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter;

/**
 * The people tab's sections; each section's rows come from createListAdapter. Turning ambient on
 * or off (the tab shown or hidden) redraws the rows.
 */
public abstract class PeopleListSectionAdapter extends AlphabeticUsersSectionAdapter {
    private boolean ambientEnabled = true;

    public PeopleListSectionAdapter(ListView listView) {
        super(listView);
    }

    protected abstract ListAdapter createListAdapter(AlphabeticSectionAdapter$SectionPosition position);

    @Override
    protected AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter createAdapter(AlphabeticSectionAdapter$SectionPosition position) {
        return (AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter) createListAdapter(position);
    }

    public void setAmbientEnabled(boolean ambientEnabled) {
        if (this.ambientEnabled != ambientEnabled) {
            this.ambientEnabled = ambientEnabled;
            notifyDataSetChanged();
        }
    }
}
