/*
 * A list adapter that keeps a master list of items and a separate filtered list shown to the view.
 * Every mutation ends in notifyDataSetChanged, which sorts the master list with the comparator if
 * one is given, then rebuilds the visible list by a full-text search of the master list using the
 * current filter text and search handler, and finally tells the view to refresh.
 */
package com.path.base.activities;

import android.widget.BaseAdapter;

import com.path.common.util.ListUtils;
import com.path.common.util.guava.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class PathFilteringArrayAdapter<T> extends BaseAdapter {
    private String filterText;
    private final Comparator<T> comparator;
    /**
     * allItems holds everything added, visibleItems is what getCount and getItem expose, and
     * matchedItems is handed to the search as a further list and is cleared together with the
     * others.
     */
    private final List<T> allItems = Lists.newArrayList();
    private final List<T> visibleItems = Lists.newArrayList();
    private final List<T> matchedItems = Lists.newArrayList();
    /**
     * True only when the filter text has non-whitespace content; set in setFilterText.
     */
    private boolean hasFilter = false;
    /**
     * When true, the visible list stays empty after each refresh; isVisible reports the opposite.
     */
    private boolean hidden;
    private final ListUtils.FullTextSearchHandler<T> searchHandler;

    public PathFilteringArrayAdapter(Comparator<T> comparator, ListUtils.FullTextSearchHandler<T> searchHandler) {
        super();
        this.comparator = comparator;
        this.searchHandler = searchHandler;
    }

    public PathFilteringArrayAdapter(Comparator<T> comparator) {
        this(comparator, new ListUtils.SimpleFullTextSearchHandler<T>());
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        this.hasFilter = !StringUtils.isBlank(filterText);
        notifyDataSetChanged();
    }

    public List<T> getAllItems() {
        // A read-only view over the master list, so it reflects later additions and removals.
        return Collections.unmodifiableList(allItems);
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public T getItem(int position) {
        T item = null;
        try {
            // Any exception from the lookup, such as an out-of-range position, is swallowed and
            // null is returned.
            item = visibleItems.get(position);
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when filtering or sorting moves
        // it.
        return position;
    }

    public void add(T item) {
        if (item != null) {
            allItems.add(item);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        allItems.clear();
        // Replaces the contents: prior matches are cleared and the given list's elements are
        // copied into allItems.
        matchedItems.clear();
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            allItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public boolean removeAll(Collection<T> itemsToDelete) {
        boolean removed = false;
        if (itemsToDelete != null) {
            // Uses equals, so every element equal to one in the collection is dropped; the view is
            // refreshed even when nothing was removed.
            removed = allItems.removeAll(itemsToDelete);
            this.notifyDataSetChanged();
        }
        return removed;
    }

    @Override
    public void notifyDataSetChanged() {
        if (comparator != null) {
            // Sorts the master list in place on every refresh, so with a comparator the insertion
            // order is not kept.
            Collections.sort(allItems, comparator);
        }
        visibleItems.clear();
        if (!hidden) {
            ListUtils.fullTextSearch(filterText, allItems, matchedItems, visibleItems, searchHandler);
        }
        super.notifyDataSetChanged();
    }

    public boolean isVisible() {
        return !hidden;
    }

    public void clear() {
        visibleItems.clear();
        allItems.clear();
        matchedItems.clear();
        notifyDataSetChanged();
    }
}
