package com.path.base.fragments;

import java.util.Collection;
import java.util.List;

/**
 * A section that keeps its rows directly in its own adapter's list.
 */
public class AlphabeticUsersSectionAdapter$AlphabeticUsersSection extends AlphabeticSectionAdapter<MessageablesRowModel, AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter>.AlphabeticSection {
    final AlphabeticUsersSectionAdapter adapter4;

    public AlphabeticUsersSectionAdapter$AlphabeticUsersSection(AlphabeticUsersSectionAdapter adapter, AlphabeticSectionAdapter$SectionPosition position, String title) {
        adapter.super(position, title);

        this.adapter4 = adapter;
    }

    @Override
    public void addAll(Collection<? extends MessageablesRowModel> itemsToAdd) {
        // The raw List cast is needed because a wildcard list cannot accept addAll.
        AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = getAdapter();
        ((List) adapter.getItems()).addAll(itemsToAdd);
    }

    @Override
    public void add(MessageablesRowModel item) {
        // The raw cast is needed for the same reason as in addAll.
        AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = getAdapter();
        ((List) adapter.getItems()).add(item);
    }


    @Override
    protected void clearItems() {
        AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = getAdapter();
        adapter.getItems().clear();
    }
}
