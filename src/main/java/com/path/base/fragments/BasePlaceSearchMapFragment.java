/*
 * Runs a nearby-place search and shows the results both as list rows and on a map. search()
 * records the trimmed query, shows the spinner and asks the subclass's place controller to fetch.
 * The fragment listens for PlacesFoundEvent on the main thread, drops any event whose query is not
 * the latest one, and otherwise fills the PlaceAdapter and the map through onPlacesLoaded. Event
 * registration follows onResume and onPause, and a resumed fragment with an empty list searches
 * again with its last query. Tapping a row centers the map on it, then hands it to onPlaceSelected
 * or onItemClicked.
 */
package com.path.base.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.support.MapViewHelper;
import com.path.base.activities.support.MapViewHelper$Callbacks;
import com.path.base.activities.support.MapsFragmentHelper;
import com.path.base.adapters.PlaceAdapter;
import com.path.base.controllers.BasePlaceController;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.util.NavigationHelper;
import com.path.base.views.ObservableRelativeLayout;
import com.path.base.views.SectionAdapter;
import com.path.common.util.guava.Lists;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A map over a sectioned list of the places found near the user, with a free-text search box. The
 * subclass names the controller that finds the places, the layout and what a chosen place does.
 */
public abstract class BasePlaceSearchMapFragment extends BaseFragment implements MapViewHelper$Callbacks {
    @InjectView
    View emptyView;
    @InjectView
    protected ListView listView;
    @InjectView("no_results")
    TextView emptyText;
    @InjectView
    ObservableRelativeLayout mapContainer;
    @InjectView("loading_spinner")
    ProgressBar progressBar;

    /**
     * Hides BaseFragment's injected eventBus; this one is set in onAttach from App.getInstance,
     * and registration uses it.
     */
    protected EventBus eventBus;
    private MapsFragmentHelper mapsHelper;
    private SectionAdapter sectionAdapter;
    private PlaceAdapter placesAdapter;
    private TextView searchBox;
    private final MenuController menuController = new MenuController();
    /**
     * The trimmed query of the latest search, or null for a blank one; results for any other query
     * are ignored.
     */
    private String query;

    protected abstract BasePlaceController getPlaceController();

    protected abstract int getLayoutResId();

    @Override
    public abstract void onPlaceSelected(FoursquarePlace place);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        eventBus = App.getInstance(EventBus.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sectionAdapter = new SectionAdapter(getActivity());
        // Subclasses can add rows around the nearby section by overriding setupSections before the
        // list gets the adapter.
        setupSections(sectionAdapter, getPlacesAdapter());
        listView.setAdapter(sectionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Rows come from the section adapter, so an item need not be a FoursquarePlace;
                // those other items go to onItemClicked.
                Object item = parent.getItemAtPosition(position);
                showItemOnMap(item);
                if (item instanceof FoursquarePlace) {
                    onPlaceSelected((FoursquarePlace) item);
                } else {
                    onItemClicked(item);
                }
            }
        });

        searchBox = (TextView) view.findViewById(R.id.search_box);
        // The menu controller shares this box and can only toggle it when the layout has a view
        // with id search_box.
        menuController.searchBox = searchBox;
        if (searchBox != null) {
            searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any editor action, Enter included, runs the search and is reported as
                    // handled.
                    search(v.getText().toString());
                    return true;
                }
            });
        }

        // The map goes into mapContainer under place_dynamic_map_fragment at the default zoom, and
        // this fragment receives the map callbacks.
        mapsHelper = new MapsFragmentHelper(this, mapContainer, R.id.place_dynamic_map_fragment, getDefaultZoomLevel(), 0, this);
        mapsHelper.onViewCreated(view, savedInstanceState);
        // Starts in the empty state; setHasResults hides the no-results text while the spinner
        // shows.
        setHasResults(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first keeps a repeated resume from registering the fragment twice.
        unregisterFromEvents();
        registerForEvents();
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        onVisibilityChanged(false);
        unregisterFromEvents();
        super.onPause();
    }

    protected void registerForEvents() {
        eventBus.register(this, PlacesFoundEvent.class);
    }

    protected void unregisterFromEvents() {
        eventBus.unregister(this);
    }

    /**
     * A shown map searches once when it has nothing yet; a hidden one stops locating.
     */
    protected void onVisibilityChanged(boolean visible) {
        // listView is null until onViewCreated has injected the views, so no search can start
        // before that.
        if (visible && isActive() && listView != null) {
            if (getPlacesAdapter().isEmpty()) {
                // An empty list retries the last query, or searches all nearby places when no
                // query was set.
                search(query);
            }
        } else if (getPlaceController() != null) {
            // Every path that does not search, whether hidden, inactive or without views, stops
            // locating.
            getPlaceController().stopLocating();
        }
    }

    /**
     * Searches around the user; a blank query means every place near by.
     */
    protected void search(String freeTextQuery) {
        // Example: "  cafe " becomes "cafe"; both "   " and null become null.
        query = freeTextQuery == null || freeTextQuery.trim().length() == 0 ? null : freeTextQuery.trim();
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        getPlaceController().fetchNearbyPlaces(null, query);
    }

    public void onEventMainThread(PlacesFoundEvent event) {
        // searches finish in any order: only the latest one's places are shown
        if (getActivity() == null || !TextUtils.equals(event.getQuery(), query)) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (event.getError() != null || event.getPlaces() == null) {
            // On failure the previous rows stay, and the empty state shows only when there were
            // none.
            setHasResults(!getPlacesAdapter().isEmpty());
            return;
        }
        onPlacesLoaded(Lists.newArrayList(event.getPlaces()), event.getQuery());
    }

    /**
     * Puts the places in the nearby section and on the map.
     */
    protected void onPlacesLoaded(List<FoursquarePlace> placesInView, String freeTextQuery) {
        PlaceAdapter adapter = getPlacesAdapter();
        // Notification is off so clear and addAll don't each redraw; the section adapter is told
        // once afterwards.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(placesInView);
        sectionAdapter.notifyDataSetChanged();
        getMapController().setPlaces(placesInView);
        setHasResults(!placesInView.isEmpty());
    }

    protected void setHasResults(boolean hasResults) {
        emptyView.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        // The no-results text stays hidden while loading, so it appears only after a search ended
        // empty.
        emptyText.setVisibility(hasResults || progressBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    protected PlaceAdapter getPlacesAdapter() {
        // Made on first use because onViewCreated needs it for setupSections, and the field is
        // never reset, so it outlives a recreated view.
        if (placesAdapter == null) {
            placesAdapter = new PlaceAdapter(getActivity());
        }
        return placesAdapter;
    }

    protected void setupSections(SectionAdapter sectionAdapter, PlaceAdapter nearbyPlacesAdapter) {
        // One section with a null header wraps the nearby-places adapter.
        sectionAdapter.addSection(new SectionAdapter.BasicSection<String, PlaceAdapter>(null, false, nearbyPlacesAdapter));
    }

    protected void onItemClicked(Object item) {
    }

    /**
     * Centers the map on a place row; other rows are left to the subclass.
     */
    protected boolean showItemOnMap(Object item) {
        if (item instanceof FoursquarePlace) {
            centerOnPlace((FoursquarePlace) item);
            return true;
        }
        return false;
    }

    protected void centerOnPlace(FoursquarePlace place) {
        getMapController().showPlace(place, true);
    }

    /**
     * Full screen keeps the map clear of the bars laid over it.
     */
    protected void setFullScreen(boolean force) {
        // When forced, the action bar height becomes top padding so the map content sits below the
        // bar; otherwise the padding is cleared to 0.
        int top = force ? getMapOffset(getBaseActivity().getNavigationHelper()) : 0;
        getMapController().setPadding(0, top, 0, 0);
    }

    protected int getMapOffset(NavigationHelper navigationHelper) {
        return navigationHelper.getActionBarHeight(true);
    }

    protected int getDefaultZoomLevel() {
        // Subclasses override this to start the map wider or closer.
        return 15;
    }

    protected boolean isActive() {
        // A fragment being removed can still count as added, so isRemoving is checked as well.
        return isFragmentAdded() && !isRemoving();
    }

    protected View getMapContainer() {
        return mapContainer;
    }

    protected MapViewHelper getMapController() {
        // Valid only after onViewCreated has built mapsHelper; an earlier call throws a
        // NullPointerException.
        return mapsHelper.getMapView();
    }

    protected SectionAdapter getSectionAdapter() {
        return sectionAdapter;
    }

    protected MenuController getMenuController() {
        return menuController;
    }

    @Override
    public void onCameraMoved(LatLng target, int zoomLevel, boolean animated) {
    }

    @Override
    public void onMapReady() {
    }

    @Override
    public void onZoomChanged(int zoomLevel, boolean animated) {
    }

    /**
     * Turns the place search on or off.
     */
    public static class MenuController {
        TextView searchBox;

        public void setSearchEnabled(boolean enabled) {
            // Does nothing when the layout had no search box.
            if (searchBox != null) {
                searchBox.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
        }
    }
}
