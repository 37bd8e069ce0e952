/*
 * Adapter for a sortable list that mixes caption rows and item rows, each with its own layout and
 * holder kind. When no recycled view is given, getView inflates the needed layout, gets a holder
 * from the subclass's factory, lets it find its views and tags it on the row. A recycled row gives
 * its holder back from the tag, and either way the holder then binds the position.
 */
package com.path.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.views.holders.BaseCaptionedListViewItem;
import com.path.base.views.holders.BaseCaptionedListViewItem$Type;
import com.path.common.util.ViewTagger;

/**
 * A sortable list whose rows are either captions or items, each kind with its own layout and view
 * holder. Rows hand their drag handle to setDragHandle so dragging starts from it.
 */
public abstract class CaptionedSortableArrayAdapter<T extends BaseCaptionedListViewItem> extends SortableArrayAdapter<T> {
    private final LayoutInflater inflater;
    private final int captionLayoutResId;
    private final int itemLayoutResId;

    public CaptionedSortableArrayAdapter(Context context, View.OnTouchListener touchListener, int captionLayoutResId, int itemLayoutResId) {
        super(touchListener);
        this.inflater = LayoutInflater.from(context);
        this.captionLayoutResId = captionLayoutResId;
        this.itemLayoutResId = itemLayoutResId;
    }

    protected abstract CaptionedSortableArrayAdapter$ItemViewHolder createItemViewHolder();

    protected abstract CaptionedSortableArrayAdapter$CaptionViewHolder createCaptionViewHolder();

    public void setDragHandle(View handle) {
        attachTouchListener(handle);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only CAPTION picks the caption layout; every other type is drawn as an item row.
        boolean caption = getItem(position).getType() == BaseCaptionedListViewItem$Type.CAPTION;
        if (caption) {
            CaptionedSortableArrayAdapter$CaptionViewHolder holder;
            if (convertView == null) {
                // The parent only supplies layout params here; the list attaches the row itself.
                convertView = inflater.inflate(captionLayoutResId, parent, false);
                holder = createCaptionViewHolder();
                holder.findViews(convertView);
                // Tagging the holder lets a later call that reuses this row skip inflation and
                // findViews.
                ViewTagger.setTag(convertView, holder);
            } else {
                holder = (CaptionedSortableArrayAdapter$CaptionViewHolder) ViewTagger.getTag(convertView);
            }
            // Bind runs for new and recycled rows alike, so it has to reset every view it found.
            holder.bind(position);
        } else {
            CaptionedSortableArrayAdapter$ItemViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutResId, parent, false);
                holder = createItemViewHolder();
                holder.findViews(convertView);
                ViewTagger.setTag(convertView, holder);
            } else {
                holder = (CaptionedSortableArrayAdapter$ItemViewHolder) ViewTagger.getTag(convertView);
            }
            holder.bind(position);
        }
        return convertView;
    }
}
