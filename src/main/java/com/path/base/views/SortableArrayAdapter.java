/*
 * Lets rows be reordered by swapping while each item keeps a fixed id. setItems stores each item's
 * starting index as its id, and swapItems reorders only the list, so ids follow items; hence
 * hasStableIds returns true. Subclasses attach the shared touch listener to row views.
 */
package com.path.base.views;

import android.view.View;
import android.widget.BaseAdapter;

import com.path.common.util.guava.Lists;

import java.util.HashMap;
import java.util.List;

public abstract class SortableArrayAdapter<T> extends BaseAdapter {
	/**
	 * Returned by getItemId for positions outside the list.
	 */
	final int INVALID_ID = -1;
	/**
	 * Keyed by item equality; with duplicates the last index wins, so [a,b,a] gives a id 2 and b
	 * id 1.
	 */
	private final HashMap<T, Integer> positionIds;
	private final List<T> items;
	private final View.OnTouchListener touchListener;

	public SortableArrayAdapter(View.OnTouchListener touchListener) {
		positionIds = new HashMap<T, Integer>();
		items = Lists.newArrayList();
		this.touchListener = touchListener;
	}

	public void setItems(List<T> items) {
		positionIds.clear();
		this.items.clear();
		this.items.addAll(items);

		for (int i = 0; i < items.size(); i++) {
			positionIds.put(items.get(i), i);
		}
	}

	public void attachTouchListener(View view) {
		view.setOnTouchListener(touchListener);
	}

	/**
	 * positionIds is left untouched, so each item's id moves with it.
	 */
	public void swapItems(int top, int bottom) {
		T t = items.get(top);
		items.set(top, items.get(bottom));
		items.set(bottom, t);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		if (position < 0 || position >= items.size()) {
			return INVALID_ID;
		}
		T item = getItem(position);
		// Example: after setItems([a,b,c]) and swapItems(0,2), position 0 holds c and returns id
		// 2.
		return positionIds.get(item);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
