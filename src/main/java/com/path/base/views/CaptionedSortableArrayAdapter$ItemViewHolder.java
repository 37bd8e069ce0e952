package com.path.base.views;

import android.view.View;

/**
 * Holds the views of one item row of a CaptionedSortableArrayAdapter.
 */
public abstract class CaptionedSortableArrayAdapter$ItemViewHolder {
    public abstract void findViews(View convertView);

    public abstract void bind(int position);
}
