/*
 * Adapter for a pick list that keeps two lists. allItems is a copy of what setItems received, and
 * shownItems holds the rows that pass the current filter. setItems and setFilter each rebuild
 * shownItems and notify the list, so every position the list asks about indexes shownItems.
 * Selection is a flag on each item, so it survives filtering and refiltering. Each row is a
 * CheckedTextView showing the item's joined names and its selected flag.
 */
package com.path.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.path.R;
import com.path.server.path.model2.Messageable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of people and group conversations to pick from. Each row stands for one or more
 * messageables and carries its own selected state; the filter keeps the rows where one of the
 * names contains the typed text.
 */
public class SelectPeopleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Replaced by setItems rather than changed in place, so later changes to the caller's list do
     * not reach the adapter.
     */
    private List<MessagePersonItem> allItems = new ArrayList<MessagePersonItem>();
    private final List<MessagePersonItem> shownItems = new ArrayList<MessagePersonItem>();
    /**
     * Always kept trimmed and lower-cased; the empty string means every item is shown.
     */
    private String filter = "";

    public SelectPeopleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<MessagePersonItem> items) {
        allItems = new ArrayList<MessagePersonItem>(items);
        applyFilter();
    }

    /**
     * Every item, filtered-out ones included. This is the live list itself, so changes made
     * through it are not shown until the next setItems or setFilter.
     */
    public List<MessagePersonItem> getAllItems() {
        return allItems;
    }

    public void setFilter(String filter) {
        // Null and whitespace-only input both become the empty string; for example, "  Ann "
        // becomes "ann".
        this.filter = filter == null ? "" : filter.trim().toLowerCase(Locale.getDefault());
        applyFilter();
    }

    private void applyFilter() {
        shownItems.clear();
        for (MessagePersonItem item : allItems) {
            // Matches any substring of the joined name, lower-cased in the default locale. The
            // filter "an" keeps "Dana, Bo" because "dana, bo" contains "an". Since names are
            // joined with ", ", a filter spanning two names such as "a, b" also matches.
            if (filter.length() == 0 || item.getName().toLowerCase(Locale.getDefault()).contains(filter)) {
                shownItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within the filtered rows, so the same item gets a different id when
        // the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the root of select_people_item must be a
        // CheckedTextView or the cast fails.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : inflater.inflate(R.layout.select_people_item, parent, false));
        MessagePersonItem item = shownItems.get(position);
        view.setText(item.getName());
        view.setChecked(item.isSelected());
        return view;
    }

    public static class MessagePersonItem {
        private final List<Messageable> messageables;
        private boolean selected;

        public MessagePersonItem(List<? extends Messageable> messageables) {
            // Copied, so the caller can change its list without changing this row.
            this.messageables = new ArrayList<Messageable>(messageables);
        }

        public List<Messageable> getMessageables() {
            return messageables;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * The members' full names, comma separated.
         */
        String getName() {
            // For members Ann Lee and Bo Kim this yields "Ann Lee, Bo Kim"; an empty member list
            // yields the empty string.
            StringBuilder name = new StringBuilder();
            for (Messageable messageable : messageables) {
                if (name.length() > 0) {
                    name.append(", ");
                }
                name.append(messageable.getFullName());
            }
            return name.toString();
        }
    }
}
