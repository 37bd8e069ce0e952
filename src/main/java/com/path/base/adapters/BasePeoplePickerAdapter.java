/*
 * Base list adapter for selectable people rows. Subclasses supply the row layout and a view
 * holder, and getView inflates a row once and keeps its holder as a view tag. On every call it
 * writes the item's title, photo and selected state into that holder. The image loader is filled
 * by App.inject in the constructor. Items are ordered by a comparator, by default PersonItem's
 * case-insensitive title order.
 */
package com.path.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.PathFilteringArrayAdapter;
import com.path.base.util.ImageLoader;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.ViewTagger;

import java.util.Comparator;

import javax.inject.Inject;

public abstract class BasePeoplePickerAdapter<T extends PersonItem> extends PathFilteringArrayAdapter<T> {
    private Context context;
    @Inject HttpCachedImageLoader imageLoader;

    public BasePeoplePickerAdapter(Context context) {
        // The double cast lets the PersonItem comparator stand in for Comparator<T>, which holds
        // because T extends PersonItem.
        this(context, (Comparator<T>) (Comparator) PersonItem.DEFAULT_COMPARATOR);
    }

    public BasePeoplePickerAdapter(Context context, Comparator<T> comparator) {
        super(comparator);
        this.context = context;
        App.inject(this);
    }

    public BasePeoplePickerViewHolder getViewHolder(View view) {
        return (BasePeoplePickerViewHolder) ViewTagger.getTag(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasePeoplePickerViewHolder viewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
            viewHolder = createViewHolder(convertView);
            ViewTagger.setTag(convertView, viewHolder);
        }
        else
            viewHolder = getViewHolder(convertView);

        PersonItem person = getItem(position);
        viewHolder.titleView.setText(person.getTitle());
        // An image view is optional in subclass layouts, but the title view and check box are used
        // unguarded, so every holder must set them.
        if(viewHolder.imageView != null)
            imageLoader.load(viewHolder.imageView, person.getPhotoUrl(), R.drawable.people_friend_default);
        viewHolder.checkBox.setChecked(person.isSelected());
        return convertView;
    }


    public abstract BasePeoplePickerViewHolder createViewHolder(View convertView);


    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public Context getContext() {
        return context;
    }


    public abstract int getLayoutResId();
}
