package com.path.base.fragments;

import android.app.Fragment;
import android.widget.ListView;

import com.path.common.util.guava.Lists;

import java.util.List;

public abstract class AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter extends BaseUsersListAdapter {
    /**
     * The section class adds to and clears this list through getItems(), so it must keep returning
     * this same mutable instance.
     */
    private final List<? extends MessageablesRowModel> data = Lists.newArrayList();
    private float scrollVelocity;
    private boolean lastSection;

    public AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter(BaseUsersListAdapter$AdapterListener listener, Fragment fragment) {
        super(listener, fragment);
    }


    @Override
    public List<? extends MessageablesRowModel> getItems() {
        return data;
    }

    /**
     * The list scrolled; rows may hold back work while it moves fast.
     */
    public void onScroll(ListView listView, int position) {
    }

    public void setScrollVelocity(float scrollVelocity) {
        this.scrollVelocity = scrollVelocity;
    }

    public float getScrollVelocity() {
        return scrollVelocity;
    }

    /**
     * Whether no later section has rows, so this one ends the list.
     */
    public void setLastSection(boolean lastSection) {
        this.lastSection = lastSection;
    }

    public boolean isLastSection() {
        return lastSection;
    }
}
