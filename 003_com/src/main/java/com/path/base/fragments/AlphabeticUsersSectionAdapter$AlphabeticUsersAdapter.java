package com.path.base.fragments;

import android.app.Fragment;

import com.path.common.util.guava.Lists;

import java.util.List;

public abstract class AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter extends BaseUsersListAdapter {
    /**
     * The section class adds to and clears this list through getItems(), so it must keep returning
     * this same mutable instance.
     */
    private final List<? extends MessageablesRowModel> data = Lists.newArrayList();

    public AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter(BaseUsersListAdapter$AdapterListener listener, Fragment fragment) {
        super(listener, fragment);
    }


    @Override
    public List<? extends MessageablesRowModel> getItems() {
        return data;
    }
}
