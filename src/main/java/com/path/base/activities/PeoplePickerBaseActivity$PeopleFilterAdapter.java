/*
 * List adapter that draws PersonRowModel rows and gives the activity helpers for keeping its
 * sections in step. Each row is inflated from the activity's item layout and reused through a view
 * holder stored as the view's tag. getView sets the photo, name, check mark and divider, and
 * bindIcons picks the source icons. Rows made from typed text (isFromInput) are handled apart:
 * unchecked ones read as an "add name" prompt with no photo, they never show icons, and
 * removeFlaggedRows strips them out. containsMatch lets search results skip people the adapter
 * already holds.
 */
package com.path.base.activities;

import com.path.base.R;
import android.view.View;
import android.view.ViewGroup;

import com.path.common.util.ListUtils;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Lists;

import java.util.Comparator;
import java.util.List;

/**
 * Adapter that shows internal filtering of a PersonRowModel list. This is where
 * rows are put that you want to be included in search.
 */
public class PeoplePickerBaseActivity$PeopleFilterAdapter extends PathFilteringArrayAdapter<PersonRowModel> {

    final PeoplePickerBaseActivity activity;

    /**
     * Sorts rows by display name unless a comparator is given.
     */
    public PeoplePickerBaseActivity$PeopleFilterAdapter(PeoplePickerBaseActivity activity) {
        this(activity, PersonRowModel.DISPLAY_NAME_ORDER);
    }
    public PeoplePickerBaseActivity$PeopleFilterAdapter(PeoplePickerBaseActivity activity, Comparator<PersonRowModel> rowModelComparator) {
        super(rowModelComparator);
        this.activity = activity;
    }
    /**
     * Both the comparator and the full-text search handler are passed straight to the base
     * filtering adapter.
     */
    public PeoplePickerBaseActivity$PeopleFilterAdapter(PeoplePickerBaseActivity activity, Comparator<PersonRowModel> textComparator, ListUtils.FullTextSearchHandler searchHandler) {
        super(textComparator, searchHandler);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeoplePickerBaseActivity$RowModelViewHolder holder;
        if (convertView == null) {
            // Passing the list view as parent with attach false lets the layout params resolve
            // while the list itself attaches the row.
            convertView = activity.getLayoutInflater().inflate(activity.getItemLayoutId(), activity.listView, false);
            holder = createViewHolder(convertView);

            ViewTagger.setTag(convertView, holder);
        } else {
            // A recycled view already carries the holder that was tagged when it was first
            // inflated.
            holder = ViewTagger.getTag(convertView);
        }

        PersonRowModel personRowModel = getItem(position);

        // A contact photo takes precedence over the row's own small photo, and both fall back to
        // the default friend drawable.
        if (personRowModel.getContact() != null) {
            activity.imageLoader.loadImage(holder.imageView, personRowModel.getContact().getPhotoUrl(), R.drawable.people_friend_default);
        } else {
            activity.imageLoader.loadImage(holder.imageView, personRowModel.getSmallPhotoUrl(), R.drawable.people_friend_default);
        }

        holder.textView.setChecked(personRowModel.isChecked());
        // An unchecked typed row is shown as a prompt to add the typed name, with its image
        // hidden. Once it is checked it renders like any other row.
        if (personRowModel.isFromInput() && !personRowModel.isChecked()) {
            holder.textView.setText(activity.getString(R.string.compose_people_add_name, personRowModel.getSpannedName()));
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.textView.setText(personRowModel.getSpannedName());
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // The bottom divider is drawn on every row except the last. For example, with 4 rows,
        // positions 0 to 2 draw it and position 3 does not.
        holder.rowLayout.setShouldDrawBottomDrawable((position != getCount() - 1));
        bindIcons(holder, personRowModel);

        return convertView;
    }

    /**
     * Subclasses can override this to return a holder that binds extra views from their own
     * layout.
     */
    protected PeoplePickerBaseActivity$RowModelViewHolder createViewHolder(View realView) {
        return new PeoplePickerBaseActivity$RowModelViewHolder(realView);
    }

    /**
     * Gathers every typed-input row first and then removes them in one removeAll call.
     */
    public void removeFlaggedRows() {
        List<PersonRowModel> flaggedModels = Lists.newArrayList();

        List<PersonRowModel> rowModels = getAllItems();

        for (PersonRowModel item : rowModels) {
            if (item.isFromInput()) {
                flaggedModels.add(item);
            }
        }

        removeAll(flaggedModels);
    }

    /**
     * Uses matches rather than identity, so a different row object for an equivalent person still
     * counts.
     */
    public boolean containsMatch(PersonRowModel rowModel) {
        List<PersonRowModel> rowModels = getAllItems();

        for (PersonRowModel item : rowModels) {
            if (item.matches(rowModel)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Typed rows and checked rows hide all four icons. Otherwise a Facebook user shows the
     * Facebook icon. A user without Facebook shows the member icon only while selected. Email and
     * phone icons appear only for plain contacts that have neither kind of user, and only when
     * that contact has at least one email or phone.
     */
    private void bindIcons(PeoplePickerBaseActivity$RowModelViewHolder holder, PersonRowModel personRowModel) {
        if (personRowModel.isFromInput() || personRowModel.isChecked()) {
            holder.facebookIcon.setVisibility(View.GONE);
            holder.emailIcon.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
            holder.memberIcon.setVisibility(View.GONE);
            return;
        }

        if (personRowModel.getFacebookUser() != null) {
            holder.facebookIcon.setVisibility(View.VISIBLE);
            holder.memberIcon.setVisibility(View.GONE);
        } else {
            holder.facebookIcon.setVisibility(View.GONE);
            holder.memberIcon.setVisibility(personRowModel.getUser() != null && personRowModel.isSelected() ? View.VISIBLE : View.GONE);
        }

        if (personRowModel.getUser() != null || personRowModel.getFacebookUser() != null) {
            holder.emailIcon.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
        } else {
            if (personRowModel.getEmails() != null && personRowModel.getEmails().size() > 0) {
                holder.emailIcon.setVisibility(View.VISIBLE);
            } else {
                holder.emailIcon.setVisibility(View.GONE);
            }

            if (personRowModel.getPhones() != null && personRowModel.getPhones().size() > 0) {
                holder.phoneIcon.setVisibility(View.VISIBLE);
            } else {
                holder.phoneIcon.setVisibility(View.GONE);
            }
        }
    }
}
