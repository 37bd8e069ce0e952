/*
 * Base fragment for a sectioned list of messageable users with an optional search mode. onAttach
 * reads the transition duration and builds a red-to-white tint. onViewCreated wires the list, the
 * search views and the listeners, builds the UsersSectionAdapter, lets subclasses fill the section
 * maps through setupAdapters, then attaches the adapter and registers for user events. A header
 * tap calls setSearchMode(true), which slides a floating search bar over the hidden header, hides
 * the action bar and starts the tint; leaving reverses each step. Subclasses supply hints, remote
 * search, row clicks and refreshList, which runs on resume and on each user event.
 */
package com.path.base.fragments;

import com.path.base.R;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.user.UpdatedUserEvent;
import com.path.base.events.user.UpdatingUserEvent;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnimationsUtils;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.NavigationHelper;
import com.path.base.views.PinnableHeaderListView;
import com.path.common.util.guava.Maps;

import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

public abstract class BaseUsersListFragment extends BaseFragment implements BaseUsersListAdapter$AdapterListener {
    /**
     * searchHeader is the header row added to the list and headerSearch is the search bar inside
     * it; searchContainer is the separate floating bar that covers them in search mode.
     */
    View searchHeader;
    View headerSearch;
    View searchContainer;
    private View searchIcon;
    private View searchSpinner;
    EditText searchField;
    protected PinnableHeaderListView listView;
    protected UsersSectionAdapter sectionAdapter;

    /**
     * Read from the navigation helper: in search mode the floating bar rests at topOffset, and
     * when leaving it slides to topOffset + searchOffset before it is hidden.
     */
    private int topOffset, searchOffset;
    private int searchHeight;
    private int animationDuration;
    private android.app.ActionBar actionBar;
    private boolean inSearchMode;

    /**
     * Filled by subclasses in setupAdapters; the search helper reads and writes both maps on every
     * query, keyed by section type.
     */
    protected final Map<BaseUsersListFragment$SectionType, UsersSectionAdapter.UsersSection> sections = Maps.newHashMap();
    protected final Map<BaseUsersListFragment$SectionType, BaseUsersListAdapter> sectionAdapters = Maps.newHashMap();

    private View dummyFocus;

    @Inject UserSession userSession;
    @Inject AnalyticsReporter analyticsReporter;

    /**
     * Created in onAttach and released in onDetach through the navigation helper; started on
     * entering search and reversed after leaving it.
     */
    NavigationHelper.TintTransitionWrapper tintWrapper;
    BaseUsersListFragment$MySearchViewHelper searchHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        animationDuration = getBaseActivity().getNavigationHelper().getTransitionDuration();
        tintWrapper = getBaseActivity().getNavigationHelper().createTintTransition(getResources().getColor(R.color.path_red_95), Color.WHITE);
    }

    @Override
    public void onDetach() {
        // Releases the tint transitions created in onAttach before the fragment detaches.
        getBaseActivity().getNavigationHelper().releaseTintTransitions();
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_friends_fragment, container, false);
    }

    /**
     * Subclasses can override this if they need a list offset.
     */
    protected int getListTopOffset() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        final LayoutInflater layoutInflater = getLayoutInflater();
        listView = (PinnableHeaderListView) view.findViewById(R.id.home_friends_list);

        getBaseActivity().getNavigationHelper().setupListView(listView, true, getListTopOffset(), 0);
        topOffset = getBaseActivity().getNavigationHelper().getTopOffset(true);
        searchOffset = getBaseActivity().getNavigationHelper().getSearchOffset(true);

        // With search disabled, the search views and searchHelper stay null, so later search paths
        // check isSearchEnabled first, and onSaveInstanceState checks searchHelper for null.
        if (isSearchEnabled()) {
            dummyFocus = view.findViewById(R.id.home_friends_dummy_focus);
            searchContainer = view.findViewById(R.id.home_friends_search);
            searchIcon = view.findViewById(R.id.home_friends_search_icon);
            searchSpinner = view.findViewById(R.id.home_friends_search_spinner);
            searchField = (EditText) view.findViewById(R.id.home_friends_search_field);
            searchHeader = layoutInflater.inflate(R.layout.home_friends_search_header, listView, false);
            // As a list header it shifts every item position by one, which the item click listener
            // undoes by subtracting the header count.
            listView.addHeaderView(searchHeader);
            headerSearch = searchHeader.findViewById(R.id.home_friends_search);
            TextView headerSearchField = (TextView) searchHeader.findViewById(R.id.home_friends_search_field);

            // The floating field takes the hint as a greyed hint, while the header's field shows
            // it as plain text.
            searchField.setHint(getSearchHint());
            headerSearchField.setText(getSearchHint());
            searchField.setOnClickListener(clickListener);
            searchHeader.setOnClickListener(clickListener);
            BaseViewUtils.setAdditionalPadding(searchField,
                    getResources().getDimensionPixelOffset(R.dimen.home_friends_search_additional_padding_left),
                    0, 0, 0);

            searchHelper = new BaseUsersListFragment$MySearchViewHelper(this, dummyFocus, searchField, searchIcon, searchSpinner, view.findViewById(R.id.home_friends_search_cancel));

            // Only the saved flag is restored here; setSearchMode is not called, so the animated
            // views keep their layout state.
            inSearchMode = state != null && state.getBoolean("InSearchMode");
            searchHelper.setUp(state, null);

            searchHeight = (int) getResources().getDimension(R.dimen.home_friends_search_height);
            ((TransitionDrawable) searchContainer.getBackground()).setCrossFadeEnabled(true);
        }

        // ListView shows the empty view while the adapter has no items, and making a ViewStub
        // visible inflates it.
        if (hasEmptyView()) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.empty);
            stub.setOnInflateListener(new BaseUsersListFragment$4(this));
            listView.setEmptyView(stub);
        }

        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);

        // The adapter is created before setupAdapters so subclasses can use it, and it is attached
        // only after setupExtraViews, which may add further views.
        sectionAdapter = new UsersSectionAdapter(getActivity());

        setupAdapters();
        setupExtraViews(layoutInflater);

        listView.setAdapter(sectionAdapter);
        actionBar = getBaseActivity().getActionBar();
        // Registered events arrive on the onEventMainThread methods, and each one reloads the
        // list.
        eventBus.register(this, UpdatingUserEvent.class, UpdatedUserEvent.class);
    }

    protected void setupExtraViews(LayoutInflater layoutInflater) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume as well as on each user update event.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isSearchEnabled()) {
            searchHelper.onDestroy();
        }
    }

    public void onEventMainThread(UpdatingUserEvent event) {
        refreshList();
    }

    public void onEventMainThread(UpdatedUserEvent event) {
        refreshList();
    }

    /**
     * Searching turns off main pager swiping, section collapsing and the list accordion; outside
     * search, collapsing follows isSectionsCollapsible.
     */
    protected void setSearchMode(boolean searchMode) {
        if (isSearchEnabled()) {
            NavigationBus.setMainViewPagerSwipeToggle(!searchMode);
            inSearchMode = searchMode;
            sectionAdapter.setCollapsible(inSearchMode ? false : isSectionsCollapsible());
            sectionAdapter.setSearchMode(searchMode);

            if (inSearchMode) {
                headerSearch.setVisibility(View.GONE);
                searchContainer.setVisibility(View.VISIBLE);
                // Cancelling any running slide first makes a quick toggle start from a fixed
                // point: entering places the bar at topOffset + searchOffset and slides it up by
                // searchOffset, so it ends at topOffset.
                searchContainer.animate().cancel();
                searchContainer.setY(topOffset + searchOffset);
                searchContainer.animate().yBy(-searchOffset).setDuration(animationDuration)
                        .setInterpolator(AnimationUtils.loadInterpolator(getBaseActivity(), android.R.interpolator.accelerate_cubic)).setListener(null);

                ((TransitionDrawable) searchContainer.getBackground()).startTransition(animationDuration);
                actionBar.hide();

                searchHelper.requestInputFocus();
                tintWrapper.start();
            } else {
                // INVISIBLE keeps the header's layout space while it fades in, and $5 makes it
                // VISIBLE when the fade ends.
                headerSearch.setVisibility(View.INVISIBLE);

                ObjectAnimator fadeIn = AnimationsUtils.fadeIn(headerSearch);
                fadeIn.setInterpolator(AnimationUtils.loadInterpolator(getBaseActivity(), android.R.interpolator.decelerate_cubic));
                fadeIn.setDuration(animationDuration);
                fadeIn.addListener(new BaseUsersListFragment$5(this));
                fadeIn.start();

                searchContainer.animate().cancel();
                // Leaving, the bar starts at topOffset and slides down by searchOffset, for
                // example from 100 to 150 px with offsets 100 and 50, and $6 hides it when the
                // slide ends.
                searchContainer.setY(topOffset);
                searchContainer.animate().yBy(searchOffset).setDuration(animationDuration)
                        .setInterpolator(AnimationUtils.loadInterpolator(getBaseActivity(), android.R.interpolator.decelerate_cubic)).setListener(new BaseUsersListFragment$6(this));

                ((TransitionDrawable) searchContainer.getBackground()).reverseTransition(animationDuration);
                actionBar.show();

                // Clears the typed query and takes input focus away from the field.
                searchField.setText("");
                searchHelper.clearInputFocus();

                listView.setSelection(0);
                // reverse the tint shortly after jumping back to the top of the list
                listView.postDelayed(new BaseUsersListFragment$7(this), 100);
            }

            sectionAdapter.notifyDataSetChanged();
            listView.setAccordion(!inSearchMode);
        }
    }

    protected boolean isSectionsCollapsible() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onViewCreated reads back.
        outState.putBoolean("InSearchMode", inSearchMode);
        if (searchHelper != null) {
            searchHelper.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Field initializers run at construction, so these listeners exist before onViewCreated
     * attaches them.
     */
    private final View.OnClickListener clickListener = new BaseUsersListFragment$1(this);

    private final AdapterView.OnItemClickListener itemClickListener = new BaseUsersListFragment$2(this);

    private final AbsListView.OnScrollListener scrollListener = new BaseUsersListFragment$3(this);

    protected abstract String getSearchHint();

    protected abstract Collection<? extends MessageablesRowModel> searchRemoteUsers(BaseWebServiceClient webServiceClient, String query);

    protected abstract boolean isSearchEnabled();

    protected abstract boolean hasEmptyView();

    protected abstract String getEmptyTitle();

    protected abstract String getEmptySubtitle();

    protected abstract int getEmptyImageResId();

    protected abstract void setupAdapters();

    protected abstract void refreshList();

    protected abstract void onRowClicked(MessageablesRowModel user);

}
