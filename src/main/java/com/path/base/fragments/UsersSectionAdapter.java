/*
 * Groups user lists into collapsible sections, each backed by its own BaseUsersListAdapter, and
 * passes list-wide events on to every section's adapter: scroll state, a velocity built from
 * accumulated scroll deltas, item enabling and listener release. After each data change it
 * recomputes which sections are flagged as last, based on which sections hold items. Emptiness is
 * reported only when the showWhenEmpty flag is set. Each section draws its header with an optional
 * icon and a count label.
 */
package com.path.base.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.views.SectionAdapter;
import com.path.base.views.helpers.ScrollVelocityTracker;

import java.util.List;

public class UsersSectionAdapter extends SectionAdapter {
    /**
     * Defaults to false, so isEmpty reports false until setShowWhenEmpty(true) is called.
     */
    private boolean showWhenEmpty = false;
    /**
     * Created lazily by whichever of onScroll or onScrolled runs first, then shared by both, so
     * the velocity combines the latest scroll state with the deltas added since.
     */
    private ScrollVelocityTracker scrollVelocityTracker;

    public UsersSectionAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<UsersSection> getSections() {
        // Unchecked cast: only UsersSection instances may be added, because the loops below cast
        // each element as they iterate.
        return (List<UsersSection>) super.getSections();
    }

    public void onScroll(ListView listView, int scrollState) {
        if (scrollVelocityTracker == null) {
            scrollVelocityTracker = new ScrollVelocityTracker();
        }
        scrollVelocityTracker.setScrollState(scrollState);
        for (UsersSection section : getSections()) {
            section.getUsersAdapter().onScrollStateChanged(listView, scrollState);
        }
    }

    public void onScrolled(int dy) {
        if (scrollVelocityTracker == null) {
            scrollVelocityTracker = new ScrollVelocityTracker();
        }
        // The velocity is read after this delta is added, then pushed to every section adapter.
        scrollVelocityTracker.addScrollDelta(dy);
        float velocity = scrollVelocityTracker.getVelocity();
        for (UsersSection section : getSections()) {
            section.getUsersAdapter().setScrollVelocity(velocity);
        }
    }

    public void releaseViews() {
        for (UsersSection section : getSections()) {
            // Only the listeners are dropped; the sections and their adapters stay in place.
            section.getUsersAdapter().setListener(null);
        }
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        for (UsersSection section : getSections()) {
            section.getUsersAdapter().setItemsEnabled(itemsEnabled);
        }
    }

    public void setShowWhenEmpty(boolean showWhenEmpty) {
        this.showWhenEmpty = showWhenEmpty;
    }

    @Override
    public boolean isEmpty() {
        // Both conditions must hold, so with showWhenEmpty false this never reports empty, even
        // when no section has items.
        return super.isEmpty() && showWhenEmpty;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Walk from the bottom; sections up to and including the last one with items are flagged.
        boolean hasItems = false;
        List<UsersSection> sections = getSections();
        for (int i = sections.size()-1; i >= 0; i--) {

            BaseUsersListAdapter adapter = sections.get(i).getUsersAdapter();
            // hasItems only covers sections below index i, so every section from the bottom up to
            // the lowest one with items is flagged. Example with counts A=3, B=2, C=0: C is
            // flagged, B is flagged and sets hasItems, and A is not flagged.
            adapter.setLastSection(!hasItems);
            hasItems |= adapter.getCount() > 0;
        }
    }

    public static class UsersSection extends BasicSection {
        private int iconResId;
        private String countLabel;
        private BaseUsersListFragment$SectionType sectionType;

        @Override
        public ListAdapter getAdapter() {
            // Delegates to getUsersAdapter, which reads super.getAdapter, so the two methods do
            // not call each other in a loop.
            return getUsersAdapter();
        }

        @Override
        public Object getHeaderItem() {
            // The section type itself is the header item.
            return getSectionType();
        }

        public UsersSection(String headerLabel, int iconResId, BaseUsersListAdapter usersListAdapter, BaseUsersListFragment$SectionType sectionType) {
            // Sections start expanded unless the five-argument constructor is given false.
            this(headerLabel, iconResId, usersListAdapter, sectionType, true);
        }

        public UsersSection(String headerLabel, int iconResId, BaseUsersListAdapter usersListAdapter, BaseUsersListFragment$SectionType sectionType, boolean expanded) {
            super(headerLabel, true, usersListAdapter, R.layout.home_friends_section_header);

            this.iconResId = iconResId;
            this.sectionType = sectionType;
            setExpanded(expanded);
        }

        public void setCountLabel(String countLabel) {
            this.countLabel = countLabel;
        }

        @Override
        public void bindHeaderView(View headerView, boolean isCollapsed) {
            super.bindHeaderView(headerView, isCollapsed);

            // Any positive resource id shows the icon. A value of 0 or below hides it with GONE,
            // so it takes no space.
            if (iconResId > 0) {
                headerView.findViewById(R.id.section_icon).setVisibility(View.VISIBLE);
                ((ImageView)headerView.findViewById(R.id.section_icon)).setImageResource(iconResId);
            } else {
                headerView.findViewById(R.id.section_icon).setVisibility(View.GONE);
            }

            ((TextView)headerView.findViewById(R.id.section_count)).setText(countLabel);
        }

        public BaseUsersListFragment$SectionType getSectionType() {
            return sectionType;
        }

        public BaseUsersListAdapter getUsersAdapter() {
            return (BaseUsersListAdapter) super.getAdapter();
        }
    }
}
