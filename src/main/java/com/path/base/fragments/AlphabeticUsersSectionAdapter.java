/*
 * Groups user rows into alphabetical sections keyed by title text and sorted by title, ignoring
 * case. It passes scroll and search events down to each section's adapter. search runs a full-text
 * match over the current data with the shared search handler and returns a fresh list. The scroll
 * methods lazily create a single velocity tracker and push positions and velocities to each
 * section adapter. After every data change, notifyDataSetChanged marks which sections end the
 * list.
 */
package com.path.base.fragments;

import android.widget.ListView;

import com.path.base.views.helpers.ScrollVelocityTracker;
import com.path.common.util.ListUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class AlphabeticUsersSectionAdapter extends AlphabeticSectionAdapter<MessageablesRowModel, AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter> {

    /**
     * Identical references compare as 0, and a null row sorts before any non-null row. Otherwise
     * titles compare ignoring case, so "alice" sorts before "Bob", and "Ann" equals "ann".
     */
    private static final Comparator<MessageablesRowModel> rowComparator = new Comparator<MessageablesRowModel>() {
        @Override
        public int compare(MessageablesRowModel first, MessageablesRowModel second) {
            if (first == second) {
                return 0;
            } else if (first == null) {
                return -1;
            } else if (second == null) {
                return 1;
            } else {
                return first.getTitleText().compareToIgnoreCase(second.getTitleText());
            }
        }
    };

    private ScrollVelocityTracker scrollTracker;
    /**
     * New sections take this value when they are created, so sections built later match the
     * current header mode.
     */
    private boolean showSectionHeaders = true;

    /**
     * Subclasses may override this to key sections by something other than the title.
     */
    protected String getTitleKey(MessageablesRowModel model) {
        return toSectionKey(model.getTitleText());
    }

    @Override
    protected String getItemKey(MessageablesRowModel messageHeader) {
        return getTitleKey(messageHeader);
    }

    public AlphabeticUsersSectionAdapter(ListView listView) {
        super(listView, rowComparator);
    }

    @Override
    protected AlphabeticSectionAdapter$AlphabeticSection createSection(AlphabeticSectionAdapter$SectionPosition position, String title) {
        AlphabeticUsersSectionAdapter$AlphabeticUsersSection section = new AlphabeticUsersSectionAdapter$AlphabeticUsersSection(this, position, title);
        // setShowSectionHeaders only updates sections that already exist, so each new section must
        // take the current setting here.
        section.setVisible(showSectionHeaders);
        return section;
    }

    public void setShowSectionHeaders(boolean show) {
        showSectionHeaders = show;
        for (AlphabeticSectionAdapter$AlphabeticSection section : getSections()) {
            section.setVisible(show);
        }
    }

    public void onScrollStateChanged(ListView listView, int scrollState) {
        // The tracker only exists after the first onScroll or trackScrollVelocity call;
        // scroll-state changes before then are dropped.
        if (scrollTracker != null) {
            scrollTracker.onScrollStateChanged(scrollState);
        }
    }

    public void setItems(List<? extends MessageablesRowModel> items) {
        setData(items);
    }

    public List<MessageablesRowModel> search(String search) {
        List<MessageablesRowModel> results = new ArrayList<MessageablesRowModel>();
        // Matches are written into the new list, so the caller gets a list separate from the
        // adapter's data.
        ListUtils.fullTextSearch(search, getData(), null, results, AlphabeticUsersSectionAdapter$SearchHandler.getInstance());
        return results;
    }

    /**
     * The dy value is fed to the tracker as a position, and each section adapter also receives the
     * raw dy.
     */
    public void onScroll(ListView listView, int dy) {
        if (scrollTracker == null) {
            scrollTracker = new ScrollVelocityTracker();
        }

        scrollTracker.updatePosition(dy);

        List<AlphabeticSectionAdapter$AlphabeticSection> sections = getSections();
        for (AlphabeticSectionAdapter$AlphabeticSection section : sections) {
            // A section whose adapter is not an AlphabeticUsersAdapter would throw
            // ClassCastException here.
            AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = (AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter) section.getAdapter();
            adapter.onScroll(listView, dy);
        }
    }

    /**
     * The value goes through updatePosition, as in onScroll. The velocity the tracker then
     * computes is stored on each section adapter, where rows can read it through
     * getScrollVelocity.
     */
    public void trackScrollVelocity(int velocity) {
        if (scrollTracker == null) {
            scrollTracker = new ScrollVelocityTracker();
        }

        scrollTracker.updatePosition(velocity);
        float trackedVelocity = scrollTracker.getVelocity();

        List<AlphabeticSectionAdapter$AlphabeticSection> sections = getSections();
        for (AlphabeticSectionAdapter$AlphabeticSection section : sections) {
            AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = (AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter) section.getAdapter();
            adapter.setScrollVelocity(trackedVelocity);
        }
    }

    public void clearData() {
        // Resets the items by handing null to setItems.
        setItems(null);
    }

    public void updateForSearch(boolean inSearchMode) {
        // The sections are emptied first. In search mode they stay empty until results arrive
        // through setItems. When search ends, the stored data is put back through setData.
        clear();
        if (!inSearchMode) {
            //if the search is cancelled, add back all the data
            setData(getData());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        List<AlphabeticSectionAdapter$AlphabeticSection> sections = getSections();
        int sectionCount = sections.size();
        boolean hasTopRow = false;
        // walk from the last section backwards so each adapter knows whether a later section has rows
        for (int i = sectionCount; i --> 0;) {
            AlphabeticSectionAdapter$AlphabeticSection section = sections.get(i);
            AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter adapter = (AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter) section.getAdapter();
            adapter.setLastSection(!hasTopRow);
            hasTopRow |= adapter.getCount() > 0;
        }
    }

    @Override
    public boolean isEnabled(int i) {
        // Header positions are never clickable, whatever the base class says.
        return !isHeaderPosition(i) && super.isEnabled(i);
    }
}
