/*
 * A section of the alphabetic users list that keeps its rows in the list returned by its adapter's
 * getItems rather than in a list of its own. Adding and clearing rows are forwarded to that list,
 * which is cast to a raw List so that items can be appended despite its wildcard element type.
 */
package com.path.base.fragments;

import java.util.Collection;
import java.util.List;

public class AlphabeticUsersSectionAdapter$AlphabeticUsersSection extends AlphabeticSectionAdapter$AlphabeticSection {
    /**
     * The owning adapter, kept with its concrete users type.
     */
    final AlphabeticUsersSectionAdapter sectionAdapter;

    public AlphabeticUsersSectionAdapter$AlphabeticUsersSection(AlphabeticUsersSectionAdapter adapter, AlphabeticSectionAdapter$SectionPosition position, String title) {
        super(adapter, position, title);

        this.sectionAdapter = adapter;
    }

    @Override
    protected void addAll(Collection itemsToAdd) {
        // getAdapter must return an AlphabeticUsersAdapter, or this cast throws
        // ClassCastException. The raw List cast on the next line is needed because a List<?
        // extends MessageablesRowModel> refuses add and addAll.
        AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = (AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter) getAdapter();
        ((List) adapter.getItems()).addAll(itemsToAdd);
    }

    @Override
    protected void addItem(Object item) {
        AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = (AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter) getAdapter();
        ((List) adapter.getItems()).add(item);
    }


    @Override
    protected void clearItems() {
        AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = (AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter) getAdapter();
        adapter.getItems().clear();
    }
}
