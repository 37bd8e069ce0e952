/*
 * Runs the place-picking step of a compose screen, tying a place list, a map helper, a search box
 * helper and several dialogs to one Activity and writing the chosen place into the moment being
 * composed. The activity calls requestProgressFeature before setting content, calls initialize
 * once with its views, then forwards lifecycle, menu, key and result calls. Places arrive through
 * EventBus events and through the search helper, which calls updateResults to refill the adapter
 * and hand the adapter's places to the map. A place picked in the list, on the map or newly
 * created passes through selectPlace to the ComposeHelper's data stub and the callbacks.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.maps.MapFragment;
import com.path.base.App;
import com.path.base.activities.support.MapViewHelper;
import com.path.base.activities.support.MapViewHelper$Callbacks;
import com.path.base.activities.support.MapViewStub;
import com.path.base.activities.support.MapViewSupported;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.PlaceController;
import com.path.base.dialogs.NoLocationDialog;
import com.path.base.dialogs.SafeDialog;
import com.path.base.events.location.NoLocationEvent;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.events.place.PlaceCreatedEvent;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.events.place.StartedSearchEvent;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseActivityHelper$LocationAccuracy;
import com.path.base.util.GoogleAppHelper;
import com.path.base.util.Validator;
import com.path.base.views.ObservableRelativeLayout;
import com.path.base.views.PlaceListView;
import com.path.base.views.listeners.ScreenChangedHelper;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class ComposePlaceHelper {

    /**
     * Guards initialize; it is never reset, so a second initialize call does nothing.
     */
    private boolean initialized;
    /**
     * True from construction until initialize has wired the views, so onDestroy before initialize
     * does nothing and a second onDestroy is skipped.
     */
    private boolean destroyed;

    private ScreenChangedHelper screenChangedHelper;

    /**
     * Package-private fields here and below are read by the nested listener and runnable classes,
     * which check them for null because onDestroy clears them.
     */
    ViewGroup screenContainer;
    View searchView;
    Activity activity;
    BaseActivityHelper activityHelper;
    private ComposeHelper composeHelper;
    MapViewHelper mapViewHelper;
    ComposePlaceHelper$PlaceSearchBoxHelper searchBoxHelper;
    private ComposePlaceAdapter placeAdapter;
    private View footerImage;

    private ComposePlaceHelper$HelperCallbacks callbacks;

    private ProgressDialog loadingDialog;
    private ComposePlaceHelper$CreatePlaceDialog createPlaceDialog;
    private AlertDialog createErrorDialog;
    private NoLocationDialog noLocationDialog;

    /**
     * Set when a created place is inserted with notifications off; the next onResume notifies the
     * adapter, refreshes the map and clears it. It is saved under HAS_CREATED_KEY so it survives
     * recreation.
     */
    private boolean refreshListOnReturn;

    /**
     * Taken from the search action view in onCreateOptionsMenu; the search box helper's
     * showProgress swaps their visibility.
     */
    View searchIcon;
    View searchSpinner;

    private MenuItem searchMenuItem;
    /**
     * Built once with the field, so the same listener is attached each time the menu is created.
     */
    private final MenuItem.OnActionExpandListener actionExpandListener = new ComposePlaceHelper$1(this);

    // Accessors used by the list listener and the search box helper.
    static void focusOnMap(ComposePlaceHelper helper, FoursquarePlace place) {
        helper.focusOnMap(place);
    }

    static void updateResults(ComposePlaceHelper helper, String query, List list, boolean reset) {
        helper.updateResults(query, list, reset);
    }

    public ComposePlaceHelper(ComposePlaceHelper$HelperCallbacks callbacks) {
        this.callbacks = callbacks;
        initialized = false;
        destroyed = true;
    }

    public void requestProgressFeature(Activity activity) {
        // Android only accepts window features requested before the content view is set, so this
        // must precede setContentView.
        activity.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    public void initialize(Activity activity,
                           Bundle savedInstanceState,
                           ViewGroup screenContainer,
                           PlaceListView placeListView,
                           ObservableRelativeLayout mapView,
                           View searchView) {
        if (!initialized) {
            initialized = true;
            BaseActivityHelper activityHelper = BaseActivityHelper.getHelper(activity);
            activityHelper.setLocationAccuracy(BaseActivityHelper$LocationAccuracy.IGNORE);

            this.activity = activity;
            this.activityHelper = activityHelper;

            // All dialogs are built up front so the event handlers and onResume can show or
            // dismiss them without creating them.
            ProgressDialog loadingDialog = new ProgressDialog(activity);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setMessage(activity.getApplicationContext().getString(R.string.progress_dialog_loading));

            this.loadingDialog = loadingDialog;
            createErrorDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.compose_place_create_error_title)
                    .setMessage(R.string.compose_place_create_error_message)
                    .setPositiveButton(R.string.dialog_ok, null)
                    .create();
            this.noLocationDialog = new NoLocationDialog(activity, activity.getString(R.string.compose_place_dialog_no_location_message), new ComposePlaceHelper$2(this));

            screenChangedHelper = new ScreenChangedHelper(screenContainer);
            screenChangedHelper.setListener(new ComposePlaceHelper$3(this));

            // The footer is inflated against the list for its layout params but not attached, then
            // added before setAdapter, which older ListView versions require.
            ViewGroup footer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.foursquare_footer, placeListView, false);
            footerImage = footer.findViewById(R.id.foursquare_footer_image);
            ComposePlaceAdapter adapter = new ComposePlaceAdapter(activity);
            this.placeAdapter = adapter;
            placeListView.addFooterView(footer);
            placeListView.setAdapter(adapter);
            placeListView.setOnItemClickListener(new ComposePlaceHelper$4(this));
            placeListView.setOnItemLongClickListener(new ComposePlaceHelper$5(this));

            this.screenContainer = screenContainer;
            this.searchView = searchView;

            // From here onDestroy runs its teardown; the helpers it releases are created below,
            // and it null-checks each one.
            destroyed = false;

            // ComposeHelper comes from the app instance registry and is bound to this activity as
            // a place moment, using the saved state.
            composeHelper = App.getInstance(ComposeHelper.class);
            composeHelper.setActivity(activity);
            composeHelper.initialize(BaseMomentType.PLACE, savedInstanceState);

            // When maps are unavailable or views are missing this yields a stub helper, so later
            // calls need no availability check.
            MapViewHelper mapViewHelper = createMapViewHelper(activity, mapView, new ComposePlaceHelper$6(this));
            mapViewHelper.onCreate(savedInstanceState);
            this.mapViewHelper = mapViewHelper;

            // The search view is cast to a TextView inside the search helper's constructor.
            ComposePlaceHelper$PlaceSearchBoxHelper searchBoxHelper = new ComposePlaceHelper$PlaceSearchBoxHelper(this, new Handler(), searchView);
            this.searchBoxHelper = searchBoxHelper;
            searchBoxHelper.setUp(savedInstanceState, null);

            // Restores the flag written by onSaveInstanceState, so a place created before
            // recreation still triggers the list refresh in onResume.
            refreshListOnReturn = savedInstanceState != null && savedInstanceState.getBoolean(HAS_CREATED_KEY);

            // UpdatedLocationEvent is not registered here; onResume registers it and onPause
            // unregisters it, so location updates only arrive while resumed.
            App.getInstance(EventBus.class).register(this,
                NoLocationEvent.class,
                StartedSearchEvent.class,
                PlacesFoundEvent.class,
                PlaceCreatedEvent.class);

            // The first search starts only after the helpers and bus registrations are in place.
            searchBoxHelper.startSearch();
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem action = menu.add(Menu.NONE, R.id.action_bar_search, 1, R.string.compose_place_hint)
            .setIcon(R.drawable.ab_icon_search_selector)
            .setActionView(R.layout.search_on_actionbar)
            .setOnActionExpandListener(actionExpandListener);
        // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW lets the item expand into the search layout and
        // collapse back, which the cancel button and the search key rely on.
        action.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchMenuItem = action;

        // The icon, spinner and cancel button come from the inflated search_on_actionbar layout.
        View actionView = searchMenuItem.getActionView();

        searchIcon = actionView.findViewById(R.id.home_friends_search_icon);
        searchSpinner = actionView.findViewById(R.id.home_friends_search_spinner);
        actionView.findViewById(R.id.home_friends_search_cancel)
            .setOnClickListener(new ComposePlaceHelper$7(this, action));

        ComposePlaceHelper$PlaceSearchBoxHelper searchBoxHelper = this.searchBoxHelper;
        if (searchBoxHelper != null) {
            String query = searchBoxHelper.getQuery();

            // A non-blank query already held by the search helper reopens the action view when the
            // menu is rebuilt.
            if (!Validator.isBlank(query)) {
                action.expandActionView();
            }
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Activity activity = this.activity;
        boolean handled = false;

        // Only the home button is handled, and it acts as back.
        if (activity != null && item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            handled = true;
        }

        return handled;
    }

    public boolean onSearchKey(int keyCode) {
        MenuItem searchMenuItem = this.searchMenuItem;
        boolean handled = false;

        // The search key toggles the action view, and only once the menu has been created; other
        // keys return false.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && searchMenuItem != null) {
            if (searchMenuItem.isActionViewExpanded()) {
                searchMenuItem.collapseActionView();
            } else {
                searchMenuItem.expandActionView();
            }

            handled = true;
        }

        return handled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only while the compose helper exists.
        ComposeHelper composeHelper = this.composeHelper;

        if (composeHelper != null) {
            composeHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        MapViewHelper mapViewHelper = this.mapViewHelper;
        if (mapViewHelper != null) {
            mapViewHelper.onStart();
        }
    }

    public void onResume() {
        BaseActivityHelper activityHelper = this.activityHelper;
        MapViewHelper mapViewHelper = this.mapViewHelper;
        ComposePlaceAdapter adapter = this.placeAdapter;
        ComposePlaceHelper$PlaceSearchBoxHelper searchBoxHelper = this.searchBoxHelper;
        NoLocationDialog noLocationDialog = this.noLocationDialog;
        ProgressDialog loadingDialog = this.loadingDialog;

        // These fields are all set in initialize and nulled in onDestroy, so this check skips
        // resumes before initialize or after teardown.
        if (activityHelper != null
            && mapViewHelper != null
            && adapter != null
            && searchBoxHelper != null
            && noLocationDialog != null
            && loadingDialog != null) {

            mapViewHelper.onResume();
            // With location on, an empty list shows the loading dialog and asks for a refresh; the
            // location, search-start and places-found handlers dismiss it later.
            if (BaseSettingsController.getInstance().isLocationEnabled()) {
                if (adapter.isEmpty()) {
                    loadingDialog.show();
                    footerImage.setVisibility(View.GONE);
                    PlaceController.getInstance().refreshPlaces();
                } else {
                    footerImage.setVisibility(View.VISIBLE);
                }

                // A place created earlier was inserted with notifications off, so the adapter and
                // map are brought up to date here.
                if (refreshListOnReturn) {
                    adapter.notifyDataSetChanged();
                    mapViewHelper.setPlaces(adapter.getPlaces());
                }

                App.getInstance(EventBus.class).register(this, UpdatedLocationEvent.class);
                App.getLocationHelper().requestLocationUpdates(true, 0L);
            } else {
                // With location off, the list, map and search results are emptied and the
                // no-location dialog is shown; its callbacks may finish the activity.
                footerImage.setVisibility(View.GONE);
                adapter.clear();
                mapViewHelper.setPlaces(Collections.<FoursquarePlace>emptyList());
                searchBoxHelper.clearResults();
                setProgressIndeterminate(false);
                noLocationDialog.show();
            }
            // Cleared in both branches, so the pending refresh runs at most once.
            refreshListOnReturn = false;
        }
    }

    public void onPause() {
        MapViewHelper mapViewHelper = this.mapViewHelper;
        if (mapViewHelper != null) {
            mapViewHelper.onPause();
        }
        // Undoes the registration and location updates started in onResume, and runs even when
        // initialize never ran.
        App.getInstance(EventBus.class).unregister(this, UpdatedLocationEvent.class);
        PlaceController.getInstance().stopLocating();
    }

    public void onDestroy() {
        if (!destroyed) {
            destroyed = true;
            // Drops every event type registered by this object at once.
            App.getInstance(EventBus.class).unregister(this);

            ComposeHelper composeHelper = this.composeHelper;
            if (composeHelper != null) {
                composeHelper.onDestroy();
            }
            this.composeHelper = null;

            MapViewHelper mapViewHelper = this.mapViewHelper;
            if (mapViewHelper != null) {
                mapViewHelper.onDestroy();
            }
            this.mapViewHelper = null;

            ComposePlaceHelper$PlaceSearchBoxHelper searchBoxHelper = this.searchBoxHelper;
            if (searchBoxHelper != null) {
                searchBoxHelper.onDestroy();
            }
            this.searchBoxHelper = null;

            ComposePlaceAdapter adapter = this.placeAdapter;
            if (adapter != null) {
                adapter.clear();
            }
            this.placeAdapter = null;

            ScreenChangedHelper screenChangedHelper = this.screenChangedHelper;
            if (screenChangedHelper != null) {
                screenChangedHelper.onDestroy();
            }
            screenContainer = null;
            searchView = null;
            // Must run before the dialog fields are nulled below, since dismissDialogs reads them.
            dismissDialogs();

            activity = null;
            activityHelper = null;
            loadingDialog = null;
            createPlaceDialog = null;
            createErrorDialog = null;
            noLocationDialog = null;
            callbacks = null;
            footerImage = null;
        }
    }

    public void onLowMemory() {
        MapViewHelper mapViewHelper = this.mapViewHelper;
        if (mapViewHelper != null) {
            mapViewHelper.onLowMemory();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        MapViewHelper mapViewHelper = this.mapViewHelper;
        if (mapViewHelper != null) {
            mapViewHelper.onSaveInstanceState(bundle);
        }

        ComposePlaceHelper$PlaceSearchBoxHelper searchBoxHelper = this.searchBoxHelper;
        if (searchBoxHelper != null) {
            searchBoxHelper.onSaveInstanceState(bundle);
        }

        // Read back in initialize from the saved state bundle.
        bundle.putBoolean(HAS_CREATED_KEY, refreshListOnReturn);
    }

    public void attachSearchField(View view) {
        // Rebinds the search helper to a new view; does nothing after onDestroy.
        ComposePlaceHelper$PlaceSearchBoxHelper helper = this.searchBoxHelper;
        if (helper != null) {
            helper.bindSearchView(view);
        }
    }

    public void detachSearch() {
        ComposePlaceHelper$PlaceSearchBoxHelper helper = searchBoxHelper;
        if (helper != null) {
            helper.detachSearch();
        }
    }

    public void onEventMainThread(UpdatedLocationEvent event) {
        // A location fix ends the loading state; the map shows the location and nearby places are
        // fetched, but only while the map helper still exists.
        dismissDialog(loadingDialog);
        MapViewHelper mapViewHelper = this.mapViewHelper;
        if (mapViewHelper != null) {
            mapViewHelper.showLocation(event.getLocation());
            PlaceController.getInstance().fetchNearbyPlaces(null, null);
        }
    }

    public void onEventMainThread(NoLocationEvent event) {
        // All dialogs are closed first, including the no-location dialog itself, which is then
        // shown again.
        dismissDialogs();
        NoLocationDialog dialog = this.noLocationDialog;

        if (dialog != null) {
            dialog.show();
        }
    }

    public void onEventMainThread(StartedSearchEvent event) {
        // Once a search has started, the loading dialog is closed and the search helper is told a
        // search with a null query is running.
        dismissDialog(loadingDialog);

        ComposePlaceHelper$PlaceSearchBoxHelper helper = searchBoxHelper;
        if (helper != null) {
            helper.setSearching(null, true);
        }
    }

    public void onEventMainThread(PlacesFoundEvent event) {
        ComposePlaceHelper$PlaceSearchBoxHelper helper = searchBoxHelper;
        String query = event.getQuery();
        List<FoursquarePlace> places = event.getPlaces();

        // A null list only ends the searching state; an empty list is passed on but leaves the
        // loading dialog open until another event closes it.
        if (places != null) {
            if (helper != null) {
                helper.onResults(query, places);
            }

            if (!places.isEmpty()) {
                dismissDialog(loadingDialog);
            }

        }

        // Searching ends for the event's query even when no list arrived.
        if (helper != null) {
            helper.setSearching(query, false);
        }
    }

    public void onEventMainThread(PlaceCreatedEvent event) {
        FoursquarePlace place = event.getPlace();

        if (place != null) {
            ComposePlaceAdapter adapter = placeAdapter;
            if (adapter != null) {
                // The new place goes to the top with notifications off; refreshListOnReturn defers
                // the redraw and map update to the next onResume.
                adapter.setNotifyOnChange(false);
                adapter.addItem(new ComposePlaceAdapter$FoursquarePlaceItem(place), 0);
                refreshListOnReturn = true;
            }

            selectPlace(place);
        } else {
            AlertDialog createErrorDialog = this.createErrorDialog;

            if (createErrorDialog != null) {
                SafeDialog.show(createErrorDialog);
            }
        }
    }

    private void updateResults(String query, List<FoursquarePlace> results, boolean reset) {
        ComposePlaceAdapter adapter = placeAdapter;
        MapViewHelper mapViewHelper = this.mapViewHelper;

        if (adapter != null && mapViewHelper != null) {
            // Notifications stay off while the adapter is cleared and filled, and a single
            // notifyDataSetChanged follows.
            adapter.setNotifyOnChange(false);
            // A blank query means the results are nearby places and get nearby items; any other
            // query gets Foursquare place items.
            boolean showingNearby = Validator.isBlank(query);

            // With reset false the batch is appended: if "cafe" already shows three places and a
            // second batch of two arrives for "cafe", the list holds five.
            if (reset) {
                adapter.clear();
            }

            for (FoursquarePlace place : results) {
                if (showingNearby) {
                    adapter.addItem(new ComposePlaceAdapter$NearbyPlaceItem(place));
                } else {
                    adapter.addItem(new ComposePlaceAdapter$FoursquarePlaceItem(place));
                }
            }

            // Follows the whole list, so the footer stays visible while any items remain.
            footerImage.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);

            adapter.setQuery(query);
            adapter.notifyDataSetChanged();
            // The map receives every place in the adapter, not just this batch.
            mapViewHelper.setPlaces(adapter.getPlaces());
        }
    }

    protected void onPlaceItemSelected(ComposePlaceAdapter$PlaceItem placeItem) {
        Activity activity = this.activity;

        if (activity != null) {
            // A place item selects its place, a create item opens the create dialog with the
            // item's title, and items matching neither check do nothing.
            if (placeItem instanceof ComposePlaceAdapter$FoursquarePlaceItem) {
                FoursquarePlace place = ((ComposePlaceAdapter$FoursquarePlaceItem) placeItem).place;
                selectPlace(place);
            } else if (placeItem instanceof ComposePlaceAdapter$CreatePlaceItem) {
                ComposePlaceAdapter$CreatePlaceItem createItem = (ComposePlaceAdapter$CreatePlaceItem) placeItem;
                ComposePlaceHelper$CreatePlaceDialog createDialog = this.createPlaceDialog;

                // Created on first use; onDestroy drops the reference along with the other
                // dialogs.
                if (createDialog == null) {
                    createDialog = new ComposePlaceHelper$CreatePlaceDialog(activity);
                    this.createPlaceDialog = createDialog;
                }

                createDialog.showFor(createItem.getTitle());
            }
        }
    }

    final void selectPlace(FoursquarePlace place) {
        ComposeHelper composeHelper = this.composeHelper;

        if (composeHelper != null) {
            // The place is written to the shared moment data stub before the callbacks receive
            // that stub, so they see the new place.
            composeHelper.getMomentDataStub().setFoursquarePlace(place);
            ComposePlaceHelper$HelperCallbacks callbacks = this.callbacks;
            if (callbacks != null) {
                callbacks.onPlaceSelected(composeHelper.getMomentDataStub());
            }
        }
    }

    private void focusOnMap(FoursquarePlace place) {
        MapViewHelper mapViewHelper = this.mapViewHelper;
        if (mapViewHelper != null) {
            mapViewHelper.showPlace(place, true);
        }
    }

    final void recenterMap() {
        MapViewHelper mapViewHelper = this.mapViewHelper;
        if (mapViewHelper != null) {
            mapViewHelper.recenter();
        }
    }

    private void setProgressIndeterminate(boolean loading) {
        Activity activity = this.activity;
        // The indicator only appears if requestProgressFeature was called before the content view
        // was set.
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(loading);
        }
    }

    private void dismissDialogs() {
        dismissDialog(loadingDialog);
        dismissDialog(createPlaceDialog);
        dismissDialog(createErrorDialog);

        // The no-location dialog is dismissed directly rather than through dismissDialog.
        NoLocationDialog dialog = this.noLocationDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static MapViewHelper createMapViewHelper(Activity activity, ObservableRelativeLayout screenContainer, MapViewHelper$Callbacks callbacks) {
        // A real map needs maps to be available plus an activity and a container, and its fragment
        // is looked up by id in the activity's fragment manager; if any of these is missing, a
        // MapViewStub is returned.
        return GoogleAppHelper.isMapsAvailable() && activity != null && screenContainer != null ?
                new MapViewSupported(activity, screenContainer, (MapFragment) activity.getFragmentManager().findFragmentById(com.path.R.id.compose_place_with_map_activity_fragment), callbacks) :
                new MapViewStub();
    }

    private static void dismissDialog(Dialog dialog) {
        // Null or already hidden dialogs are skipped.
        if (dialog != null && dialog.isShowing()) {
            SafeDialog.dismiss(dialog);
        }
    }

    /**
     * Bundle key that onSaveInstanceState and initialize share for refreshListOnReturn.
     */
    private static final String HAS_CREATED_KEY = "ComposePlaceHelperRefreshListOnReturn";
}
