/*
 * Base list adapter backed by a greenDAO LazyList that may be null; while it is null, the adapter
 * reports zero items and returns null items.
 */
package com.path.base.activities.adapters;

import android.widget.BaseAdapter;

import de.greenrobot.dao.LazyList;

public abstract class LazyListAdapter<T> extends BaseAdapter {
    LazyList<T> lazyList;

    public LazyListAdapter() {
        this.lazyList = null;
    }

    public LazyListAdapter(LazyList<T> lazyList) {
        this.lazyList = null;
        this.lazyList = lazyList;
    }

    /**
     * Closes the list it held before taking the new one, then refreshes the views, so the adapter
     * owns every list it is given.
     */
    public void setLazyList(LazyList<T> lazyList) {
        if (this.lazyList != null) {
            this.lazyList.close();
        }
        this.lazyList = lazyList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.lazyList == null ? 0 : this.lazyList.size();
    }

    @Override
    public T getItem(int i) {
        return this.lazyList == null ? null : this.lazyList.get(i);
    }

    /**
     * Nulling the list after closing makes getCount return 0 and makes a second close a no-op.
     */
    public void close() {
        if (this.lazyList != null) {
            this.lazyList.close();
            this.lazyList = null;
        }
    }
}
