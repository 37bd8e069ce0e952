package com.path.adapters;

import android.app.Fragment;
import android.widget.ListView;

import com.path.base.fragments.AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter;
import com.path.base.fragments.BaseUsersListAdapter$AdapterListener;

/**
 * The rows of one section of the people tab; the list they sit in is the fragment's.
 */
public class PeopleListAdapter extends AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter {

    public PeopleListAdapter(BaseUsersListAdapter$AdapterListener listener, Fragment fragment, ListView listView) {
        super(listener, fragment);
    }
}
