/*
 * Drives a search screen whose query box lives in an expanded action-bar item and whose results
 * fill a list, leaving the data work to subclasses through abstract search, load, adapter and id
 * methods. The inner helper connects the search box to those methods, caches the results of the
 * empty query as recommendations, and saves results in a Bundle as item ids. onCreateOptionsMenu
 * builds the helper from views found in the action view, so the null checks elsewhere cover the
 * time before the menu exists and after onDestroy. Tapping a row posts a MediaSelectedEvent.
 */
package com.path.base.activities.composers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.events.MediaSelectedEvent;
import com.path.base.fragments.BaseFragment;
import com.path.base.tasks.TextViewSearchHelper;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.common.util.guava.Lists;
import com.path.di.library.annotations.InjectView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseSearchAndComposeFragment<T> extends BaseFragment implements
        ComposeMediaActivity$ComposeMediaSearchable {
    /**
     * Intent extra read in onCreateOptionsMenu and handed to the helper's setUp together with the
     * saved state.
     */
    public static final String
            BUNDLE_SEARCH_QUERY = "query";

    @Inject protected HttpCachedImageLoader imageLoader;
    @InjectView ListView listView;

    EditText searchBox;
    View focusOff;
    View searchIcon;
    View searchSpinner;
    View searchCancel;
    ComposeSearchBoxHelper searchBoxHelper;
    /**
     * Kept from onActivityCreated so that onCreateOptionsMenu, which has no Bundle argument, can
     * pass it to the helper; it is null until onActivityCreated has run.
     */
    private Bundle savedInstanceState;
    /**
     * Handler created with the fragment and passed to the helper's constructor.
     */
    final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Looked up in the activity, not in this fragment's layout, and must be set before
        // onCreateOptionsMenu passes it to the helper's constructor.
        focusOff = getActivity().findViewById(R.id.focus_off);
        return inflater.inflate(R.layout.search_and_compose_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindItemClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (searchBoxHelper != null) {
            searchBoxHelper.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search_on_actionbar);
        // The item is reused if the menu already has one, so the search item is not inflated
        // twice.
        if (null == searchMenuItem) {
            inflater.inflate(R.menu.menu_search_on_actionbar, menu);
            searchMenuItem = menu.findItem(R.id.menu_search_on_actionbar);
        }
        if (searchMenuItem != null) {
            // Expanding at once shows the search field without a tap; the collapse listener ends
            // the activity, so collapsing the search leaves the screen.
            searchMenuItem.expandActionView();
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    getBaseActivity().finish();
                    return false;
                }
            });

            // now, we're going to grab references to the views, and set hint text and Ui state
            // correctly. Finally, we'll set a clicklistener on the view to dispatch clicks through.
            View updatedView = searchMenuItem.getActionView();
            // the bar gives an expanded action view its content's width; the search spans the bar
            updatedView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            searchBox = (EditText) updatedView.findViewById(R.id.home_friends_search_field);
            searchIcon = updatedView.findViewById(R.id.home_friends_search_icon);
            searchSpinner = updatedView.findViewById(R.id.home_friends_search_spinner);
            searchCancel = updatedView.findViewById(R.id.home_friends_search_cancel);
            searchBox.setHint(getString(getSearchHintResId()));
            // The helper must be built after all the view fields above are set, because its
            // constructor reads them from this fragment.
            searchBoxHelper = new ComposeSearchBoxHelper(this);
            String queryString = getBaseActivity().getIntent().getStringExtra(BUNDLE_SEARCH_QUERY);
            searchBoxHelper.setUp(savedInstanceState, queryString);
            // Runs a first search with the box's current text only when the list has no adapter
            // and no search is running, so existing results are not thrown away.
            if ((listView == null || listView.getAdapter() == null) && searchBoxHelper != null && !searchBoxHelper.isSearchInProgress()) {
                searchBoxHelper.search(Strings.toString(searchBox.getText()));
            }
            searchBox.requestFocus();
            updatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchBoxHelper.requestInputFocus();
                }
            });
        }
    }

    abstract int getSearchHintResId();

    /**
     * Bound once for each view creation; errors from building or posting the event are logged with
     * the row position and not rethrown.
     */
    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    new MediaSelectedEvent(BaseSearchAndComposeFragment.this.getClass(),
                            adapterView.getItemAtPosition(i)).post();
                } catch (Throwable e) {
                    Ln.e(e, "Unable to select item position %d", new Object[]{i});
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A local copy, so the null check and the calls that follow act on the same helper.
        ComposeSearchBoxHelper currentSearchBoxHelper = searchBoxHelper;
        // The same first-search rule as in onCreateOptionsMenu, applied when the fragment becomes
        // visible again with an empty list.
        if (listView.getAdapter() == null && currentSearchBoxHelper != null && !currentSearchBoxHelper.isSearchInProgress()) {
            currentSearchBoxHelper.search(Strings.toString(searchBox.getText()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // Moves focus to the activity's content root so the search box no longer holds it while
        // paused.
        View backgroundInputTarget = activity.findViewById(android.R.id.content);
        backgroundInputTarget.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBoxHelper != null) {
            searchBoxHelper.onDestroy();
            // Cleared so that setSearchOpen, isSearchActive and onResume do nothing after
            // destruction.
            searchBoxHelper = null;
        }
    }

    @Override
    public void setSearchOpen(boolean hasFocus) {
        if (searchBoxHelper != null) {
            if (hasFocus) {
                searchBoxHelper.requestInputFocus();
            } else {
                searchBoxHelper.clearInputFocus();
            }
        }
    }

    @Override
    public boolean isSearchActive() {
        return searchBoxHelper != null && searchBoxHelper.isActive();
    }

    protected abstract List<T> searchLocal(String query);

    /**
     * By default only the newest results are kept and earlier ones are dropped; subclasses
     * override this to combine them.
     */
    protected List<T> mergeResults(List<T> originalResults, List<T> newResults) {
        return newResults;
    }

    protected abstract List<T> searchRemote(String query);

    protected abstract List<T> loadItems(List<String> itemIds);

    protected abstract ListAdapter createAdapter(List<T> items);

    protected abstract String getItemId(T item);

    /**
     * Raw List types are used, so items reach the fragment's generic methods unchecked.
     */
    class ComposeSearchBoxHelper extends TextViewSearchHelper<List> {
        /**
         * Results of the empty query; they fill the list whenever the query becomes empty, and
         * toBundle saves them as ids.
         */
        private final List recommendedItems = Lists.newArrayList();
        final BaseSearchAndComposeFragment fragment;

        public ComposeSearchBoxHelper(BaseSearchAndComposeFragment fragment) {
            super(fragment.handler,
                    fragment.focusOff,
                    fragment.searchBox,
                    fragment.searchIcon,
                    fragment.searchSpinner,
                    fragment.searchCancel);
            this.fragment = fragment;
        }

        @Override
        protected List searchLocalItems(String query) {
            // A blank query, such as "" or only spaces, skips the local search and returns null.
            return StringUtils.isBlank(query) ? null : fragment.searchLocal(query);
        }

        @Override
        protected List mergeResults(List alreadyFoundResults, List newResults) {
            return fragment.mergeResults(alreadyFoundResults, newResults);
        }

        @Override
        protected List searchRemoteItems(BaseWebServiceClient webServiceClient, String query) {
            // A null query becomes "", so subclasses never get null; the web service client is not
            // used.
            if (null == query) query = "";
            return fragment.searchRemote(query);
        }

        @Override
        protected void onEmptyQuery() {
            showRecommendations();
        }

        @Override
        protected void cacheRecommendations(String query, List items) {
            // Only the exact empty query is cached, so " " does not replace the recommendations.
            if ("".equals(query)) {
                recommendedItems.clear();
                recommendedItems.addAll(items);
            }
        }

        @Override
        protected void displayResults(String query, List results) {
            // Results that arrive after the fragment has been detached are ignored, so the list is
            // not touched.
            if (fragment.isFragmentAdded()) {
                showList(results);
            }
        }

        @Override
        protected List parseBundle(Bundle bundle) {
            // A missing key or a null from loadItems keeps the current recommendations.
            ArrayList<String> recommendedIds = bundle.getStringArrayList("recommendations");
            if (recommendedIds != null) {
                List recommendations = fragment.loadItems(recommendedIds);
                if (recommendations != null) {
                    recommendedItems.clear();
                    recommendedItems.addAll(recommendations);
                }
            }
            ArrayList<String> resultIds = bundle.getStringArrayList("results");
            // Always returns a list, which is empty when there are no saved ids or when loadItems
            // gives null.
            List results = new ArrayList();
            if (resultIds != null) {
                List loadedItems = fragment.loadItems(resultIds);
                if (loadedItems != null) {
                    results.clear();
                    results.addAll(loadedItems);
                }
            }
            return results;
        }

        @Override
        protected Bundle toBundle(List results) {
            Bundle bundle = new Bundle();
            // Items are reduced to ids with getItemId; for example two results with ids "7" and
            // "9" are saved under "results" as ["7","9"] and rebuilt later by parseBundle through
            // loadItems.
            ArrayList<String> recommendationIds = new ArrayList<String>();
            for (Object item : recommendedItems) {
                recommendationIds.add(fragment.getItemId(item));
            }
            bundle.putStringArrayList("recommendations", recommendationIds);

            ArrayList<String> resultIds = new ArrayList<String>();
            for (Object item : results) {
                resultIds.add(fragment.getItemId(item));
            }
            bundle.putStringArrayList("results", resultIds);
            return bundle;
        }

        private void showRecommendations() {
            // With an empty cache the empty query is searched, and cacheRecommendations may then
            // fill the cache; otherwise the cached items are shown at once.
            if (recommendedItems.isEmpty()) {
                search("");
            } else {
                showList(recommendedItems);
            }
        }

        private void showList(List timelineList) {
            // Each call builds a new adapter instead of updating the old one.
            listView.setAdapter(fragment.createAdapter(timelineList));
        }
    }
}
