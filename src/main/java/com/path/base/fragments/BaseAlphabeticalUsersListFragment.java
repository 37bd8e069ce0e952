/*
 * Base fragment for a searchable user list split into alphabetic sections, with subclasses
 * supplying content and behaviour through abstract hooks. onViewCreated finds the list and sets up
 * the optional empty view, item clicks, the header hook, the adapter from createAdapter,
 * user-event registration and a tint transition. onCreateOptionsMenu then builds the action-bar
 * search views and helper, and the helper reads the adapter field, so the adapter must be set by
 * then. Search mode is entered and left through menu expand and collapse and through back. Each
 * change toggles section headers, adapter contents, input focus and view-pager swiping. Users are
 * reloaded on resume and on each user update event.
 */
package com.path.base.fragments;

import com.path.base.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.events.bus.NavigationBus;
import com.path.base.events.user.UpdatedUserEvent;
import com.path.base.events.user.UpdatingUserEvent;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.NavigationHelper;
import com.path.base.util.NavigationHelper;
import com.path.base.views.PinnableHeaderListView;

import javax.inject.Inject;

public abstract class BaseAlphabeticalUsersListFragment extends BaseFragment implements BaseUsersListAdapter$AdapterListener {

    protected abstract String getSearchHint();
    protected abstract boolean isSearchEnabled();
    protected abstract AlphabeticUsersSectionAdapter createAdapter();
    protected abstract void refreshUsers();
    protected abstract boolean isEmptyViewEnabled();
    protected abstract String getEmptyTitle();
    protected abstract String getEmptySubtitle();
    protected abstract int getEmptyImageResId();
    protected abstract void startConversation(MessageablesRowModel rowModel);

    public PinnableHeaderListView listView;

    /**
     * Created in onViewCreated; the search helper reads it directly to search and to show results.
     */
    public AlphabeticUsersSectionAdapter adapter;

    @Inject
    AnalyticsReporter analyticsReporter;

    /**
     * Set only when search is enabled, so that onCreateOptionsMenu, which runs later, can restore
     * the search flag and helper state from it. When it is null, search starts closed.
     */
    private Bundle savedState;

    private View searchIconView;
    private View searchSpinner;

    private View searchContainer;
    EditText searchField;
    private View dummyFocusView;
    BaseAlphabeticalUsersListFragment$MySearchViewHelper searchHelper;

    private NavigationHelper.TintTransitionWrapper tintTransition;

    /**
     * Saved under "InSearchMode" in onSaveInstanceState and read back in onCreateOptionsMenu.
     */
    private boolean inSearchMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabetic_users_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        listView = (PinnableHeaderListView) view.findViewById(R.id.home_friends_list);

        if (isSearchEnabled()) {
            this.savedState = savedInstanceState;
        }

        if (isEmptyViewEnabled()) {
            ViewStub emptyStub = (ViewStub) view.findViewById(R.id.empty);
            // The empty view's title, subtitle and image are filled from the subclass hooks only
            // when the stub actually inflates.
            emptyStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub viewStub, View inflatedView) {
                    TextView emptyTitle = (TextView) inflatedView.findViewById(R.id.friends_empty_title);
                    TextView emptySubtitle = (TextView) inflatedView.findViewById(R.id.friends_empty_subtitle);
                    ImageView emptyImage = (ImageView) inflatedView.findViewById(R.id.friends_empty_image);

                    emptyTitle.setText(getEmptyTitle());
                    emptySubtitle.setText(getEmptySubtitle());
                    emptyImage.setImageResource(getEmptyImageResId());
                }
            });
            listView.setEmptyView(emptyStub);
        }

        listView.setOnItemClickListener(itemClickListener);

        // The header hook runs before setAdapter, so subclasses can add header views to the list
        // first.
        addHeader(layoutInflater);

        adapter = createAdapter();
        listView.setAdapter(adapter);

        // Both user events trigger refreshUsers through the onEventMainThread handlers below.
        eventBus.register(this, UpdatingUserEvent.class, UpdatedUserEvent.class);

        // The transition runs between two resource colours; setTintActive starts it or reverses
        // it.
        tintTransition = NavigationHelper.find(getActivity())
                .createTintTransition(getResources().getColor(R.color.path_red_95),
                        getResources().getColor(R.color.path_white_95));
    }

    public void setTintActive(boolean isActive) {
        // Before onViewCreated, tintTransition is null and this call does nothing.
        if (tintTransition != null) {
            if (isActive)
                tintTransition.startTransition();
            else
                tintTransition.reverseTransition();
        }
    }

    protected void addHeader(LayoutInflater layoutInflater) {

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isSearchEnabled()) {
            inflater.inflate(R.menu.menu_search_on_actionbar, menu);
            MenuItem searchMenuItem = menu.findItem(R.id.menu_search_on_actionbar);

            if (searchMenuItem != null) {
                final View actionView = searchMenuItem.getActionView();

                searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Every menu item is hidden while search is expanded and shown again on
                        // collapse.
                        for (int i = 0; i < menu.size(); i++) {
                            menu.getItem(i).setVisible(false);
                        }
                        setSearchMode(true);

                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        setSearchMode(false);

                        for (int i = 0; i < menu.size(); i++) {
                            menu.getItem(i).setVisible(true);
                        }

                        return true;
                    }
                });

                searchContainer = actionView.findViewById(R.id.home_friends_search);
                searchIconView = actionView.findViewById(R.id.home_friends_search_icon);
                searchSpinner = actionView.findViewById(R.id.home_friends_search_spinner);
                searchField = (EditText) actionView.findViewById(R.id.home_friends_search_field);
                searchField.setHint(getSearchHint());
                searchField.setOnClickListener(searchFieldClickListener);

                dummyFocusView = actionView.findViewById(R.id.home_friends_dummy_focus);
                // Only the flag is restored here; the helper restores its own state in setUp from
                // the same bundle.
                inSearchMode = this.savedState != null && this.savedState.getBoolean("InSearchMode");
                searchHelper = new BaseAlphabeticalUsersListFragment$MySearchViewHelper(this, dummyFocusView, searchField, searchIconView, searchSpinner, actionView.findViewById(R.id.home_friends_search_cancel));
                searchHelper.setUp(this.savedState, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Users are reloaded on every resume, not only the first.
        refreshUsers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (isSearchEnabled() && searchHelper != null) {
            // The helper exists only once the options menu has been built with search enabled.
            searchHelper.onDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves search mode and consumes the press; only outside search does it fall
        // through to the base fragment.
        if (inSearchMode) {
            setSearchMode(false);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    public void onEventMainThread(UpdatingUserEvent event) {
        refreshUsers();
    }

    public void onEventMainThread(UpdatedUserEvent event) {
        refreshUsers();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include header views, so they are shifted to adapter positions. With
            // one header, a tap at 3 is adapter item 2. A tap on a header becomes negative and is
            // ignored, as is any position past the adapter's count.
            position -= listView.getHeaderViewsCount();
            if (position < 0 || position >= adapter.getCount()) {
                return;
            }
            Object item = adapter.getItem(position);
            // Items that are not row models, such as section headers, start nothing.
            if (item instanceof MessageablesRowModel) {
                MessageablesRowModel rowModel = (MessageablesRowModel) item;
                startConversation(rowModel);
            }
        }
    };

    protected void setSearchMode(boolean searchMode) {
        // When search is disabled, the search mode is never changed.
        if (isSearchEnabled()) {
            // View-pager swiping is turned off while searching and back on when search ends.
            NavigationBus.setMainViewPagerSwipeToggle(!searchMode);
            inSearchMode = searchMode;
            // Section headers are hidden in search; outside search they follow shouldShowSections.
            adapter.setShowSectionHeaders(!inSearchMode && shouldShowSections());
            // Entering search empties the adapter; leaving it restores the full data.
            adapter.updateForSearch(searchMode);
            if (inSearchMode) {
                searchHelper.requestInputFocus();
                searchField.requestFocus();
            } else {
                // Leaving search clears the typed text, drops input focus and scrolls the list
                // back to the top.
                searchField.setText("");
                searchHelper.clearInputFocus();
                listView.setSelection(0);
            }
        }
    }

    /**
     * While rows are being picked, app navigation is blocked, as in search mode.
     */
    protected void setSelectionMode(boolean selectionMode) {
        NavigationBus.setMainViewPagerSwipeToggle(!selectionMode);
    }

    protected boolean isSearchIdle() {
        // Search counts as idle when there is no helper, as happens before the menu is built or
        // when search is disabled.
        return (searchHelper == null || !searchHelper.isSearchInProgress());
    }

    public void refreshAdapter() {
        // No refresh happens while a search is running. In search mode, the header visibility is
        // left as setSearchMode set it.
        if (isSearchIdle()) {
            if (!inSearchMode) {
                adapter.setShowSectionHeaders(shouldShowSections());
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected boolean shouldShowSections() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This key matches the one read back in onCreateOptionsMenu.
        outState.putBoolean("InSearchMode", inSearchMode);
        if (searchHelper != null) {
            searchHelper.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    private final View.OnClickListener searchFieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only taps on the search field itself take focus and are reported to analytics.
            if (v == searchField) {
                searchHelper.requestInputFocus();
                analyticsReporter.trackEvent(AnalyticsReporter$Event.MessagesSearchFieldTapped);
            }
        }
    };
}
