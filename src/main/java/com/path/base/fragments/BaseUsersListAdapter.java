/*
 * Backs a list of rows, each a person or group, showing a title and the small photo of the row's
 * first messageable loaded through a shared image loader. Subclasses own the list behind getItems.
 * setItems rewrites that list in place and notifies the list view, while filter returns a new list
 * of matching rows without touching it. A single flag enables or disables every row at once.
 */
package com.path.base.fragments;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.App;
import com.path.R;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.guava.Lists;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Messageable$PictureSize;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Rows of people (or groups of them): photo and title. Subclasses own the list returned by
 * getItems; setItems replaces its content and filter searches it.
 */
public abstract class BaseUsersListAdapter extends BaseAdapter {
    protected final BaseUsersListAdapter$AdapterListener listener;
    protected final Fragment fragment;
    private final HttpCachedImageLoader imageLoader;
    private boolean itemsEnabled = true;

    public BaseUsersListAdapter(BaseUsersListAdapter$AdapterListener listener, Fragment fragment) {
        this.listener = listener;
        this.fragment = fragment;
        // Taken from the app's instance registry once, so every row goes through the same cached
        // loader.
        this.imageLoader = App.getInstance(HttpCachedImageLoader.class);
    }

    public abstract List<? extends MessageablesRowModel> getItems();

    /**
     * A null collection empties the list.
     */
    @SuppressWarnings("unchecked")
    public void setItems(Collection<? extends MessageablesRowModel> items) {
        // The list is cleared and refilled in place, so getItems must return a mutable list and
        // keep returning that same list.
        List<MessageablesRowModel> list = (List<MessageablesRowModel>) getItems();
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * The rows whose search string contains the query, ignoring case.
     */
    public Collection<? extends MessageablesRowModel> filter(String query) {
        // A null query becomes an empty needle, which every non-null search string contains; for
        // example "An" becomes "an" and matches a row whose search string is "Dana Smith".
        String needle = query == null ? "" : query.toLowerCase(Locale.getDefault());
        List<MessageablesRowModel> result = Lists.newArrayList();
        for (MessageablesRowModel row : getItems()) {
            String haystack = row.getSearchString();
            // Rows without a search string never match, even for an empty query.
            if (haystack != null && haystack.toLowerCase(Locale.getDefault()).contains(needle)) {
                result.add(row);
            }
        }
        return result;
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Gives the same answer for every position, so all rows are enabled or disabled together.
        return itemsEnabled;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public MessageablesRowModel getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow a row's place and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both the title and the photo are overwritten below.
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.users_list_row, parent, false);
        MessageablesRowModel item = getItem(position);
        ((TextView) row.findViewById(R.id.users_row_title)).setText(item.getTitleText());
        List<? extends Messageable> messageables = item.getMessageables();
        // Uses the first messageable's small photo; with none the URL is null and the loader is
        // given the default friend drawable.
        String photoUrl = messageables == null || messageables.isEmpty() ? null : messageables.get(0).getPhotoUrl(Messageable$PictureSize.SMALL);
        imageLoader.displayImage((ImageView) row.findViewById(R.id.users_row_photo), photoUrl, R.drawable.people_friend_default);
        return row;
    }
}
