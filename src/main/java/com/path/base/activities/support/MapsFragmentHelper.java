/*
 * Binds a map view to a fragment's lifecycle. Each constructor records one way to set the first
 * view (a place, a latitude and longitude pair, or a place identifier with callbacks) and
 * registers itself through FragmentHelper. When the fragment's view is created it builds the map
 * view and calls its onCreate; later lifecycle calls are forwarded to it. onViewCreated must run
 * before onStart, onResume, onPause or onSaveInstanceState, since those use mapView without a null
 * check. onDestroyView destroys the map view and unregisters the helper.
 */
package com.path.base.activities.support;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.MapFragment;
import com.path.base.util.FragmentHelper;
import com.path.base.util.FragmentHelper.FragmentLifecycleCallback;
import com.path.base.util.GoogleAppHelper;
import com.path.base.views.ObservableRelativeLayout;
import com.path.server.path.model2.FoursquarePlace;

public class MapsFragmentHelper implements FragmentHelper.FragmentLifecycleCallback {

    private MapViewHelper mapView;
    Fragment fragment;
    Activity activity;
    private final int zoomLevel;
    /**
     * Boxed so that null means no coordinates were given; only the first constructor sets them,
     * and onViewCreated needs both to be non-null to take the coordinate path.
     */
    private Double latitude;
    private Double longitude;
    ObservableRelativeLayout mapContainer;
    int containerId;
    /**
     * Only the third constructor sets this; the other paths pass null to the map view.
     */
    private MapViewHelper$Callbacks callbacks;
    private FoursquarePlace place;
    /**
     * Read only when neither a place nor coordinates are set. The third constructor always reaches
     * that path, and a null place given to the second constructor also falls through to it, with
     * identifier 0.
     */
    int placeIdentifier;
    /**
     * Set after resume is forwarded and cleared before pause is forwarded.
     */
    boolean resumed;

    public boolean isResumed() {
        return resumed;
    }

    public MapsFragmentHelper(Fragment fragment, ObservableRelativeLayout mapContainer, int mapFragmentResourceId, double latitude, double longitude, int zoomLevel) {
        this.zoomLevel = zoomLevel;
        this.latitude = latitude;
        this.longitude = longitude;
        attach(fragment, mapContainer, mapFragmentResourceId);
    }

    public MapsFragmentHelper(Fragment fragment, ObservableRelativeLayout mapContainer, int mapFragmentResourceId, FoursquarePlace place, int zoomLevel) {
        this.zoomLevel = zoomLevel;
        this.place = place;
        attach(fragment, mapContainer, mapFragmentResourceId);
    }

    public MapsFragmentHelper(Fragment fragment, ObservableRelativeLayout mapContainer, int mapResourceId, int zoomLevel, int placeIdentifier, MapViewHelper$Callbacks callbacks) {
        this.zoomLevel = zoomLevel;
        this.callbacks = callbacks;
        this.placeIdentifier = placeIdentifier;
        attach(fragment, mapContainer, mapResourceId);
    }

    /**
     * The activity is captured now, so a fragment that is not yet attached yields null here, and
     * the factories later fall back to the stub. Registering with FragmentHelper is what drives
     * the lifecycle methods below.
     */
    private void attach(Fragment fragment, ObservableRelativeLayout container, int resId) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.mapContainer = container;
        this.containerId = resId;
        FragmentHelper.from(fragment).addLifecycleCallback(this);
    }

    public MapViewHelper getMapView() {
        return mapView;
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        mapView.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MapViewHelper mapHelper;
        // A place wins over coordinates, which win over the identifier. For example, the second
        // constructor with a non-null place takes the first branch even though latitude is null.
        if (place != null) {
            mapHelper = createMapView(activity, mapContainer, callbacks, containerId, place, zoomLevel);
        } else if (latitude != null && longitude != null) {
            mapHelper = createMapView(activity, mapContainer, callbacks, containerId, latitude, longitude, zoomLevel);
        } else {
            mapHelper = createMapView(activity, mapContainer, callbacks, containerId, placeIdentifier, zoomLevel);
        }
        // onCreate is called here rather than in the factories, so each map view gets the saved
        // state before it is stored and before onStart is forwarded.
        mapHelper.onCreate(savedInstanceState);
        this.mapView = mapHelper;
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Unregistering stops further callbacks to a helper whose map view is already destroyed.
        FragmentHelper.from(fragment).removeLifecycleCallback(this);
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onDetach() {
    }

    public boolean shouldKeepState() {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }


    private static MapViewHelper createMapView(Activity activity, ObservableRelativeLayout container, MapViewHelper$Callbacks callbacks, int mapFragmentResourceId, double latitude, double longitude, int zoomLevel) {
        MapViewHelper helper;
        // Falls back to a stub when maps are unavailable or there is no activity or container.
        // Otherwise the map fragment is looked up by resource id in the activity's fragment
        // manager and cast to MapFragment.
        if (!GoogleAppHelper.isMapsAvailable() || activity ==  null || container == null) {
            helper = new MapViewStub();
        } else {
            helper = new MapViewSupported(activity, container, (MapFragment)activity.getFragmentManager().findFragmentById(mapFragmentResourceId), callbacks, latitude, longitude,zoomLevel);
        }
        return helper;
    }

    /**
     * Same fallback as above; the three factories differ only in which initial-view arguments they
     * pass on.
     */
    private static MapViewHelper createMapView(Activity activity, ObservableRelativeLayout container, MapViewHelper$Callbacks callbacks, int mapFragmentResourceId, FoursquarePlace place, int zoomLevel) {
        MapViewHelper helper;
        if (!GoogleAppHelper.isMapsAvailable() || activity ==  null || container == null) {
            helper = new MapViewStub();
        } else {
            helper = new MapViewSupported(activity, container, (MapFragment)activity.getFragmentManager().findFragmentById(mapFragmentResourceId), callbacks, place, zoomLevel);
        }
        return helper;
    }

    private static MapViewHelper createMapView(Activity activity, ObservableRelativeLayout container, MapViewHelper$Callbacks callbacks, int mapFragmentResourceId,  int identifier, int zoomLevel) {
        MapViewHelper helper;
        if (!GoogleAppHelper.isMapsAvailable() || activity ==  null || container == null) {
            helper = new MapViewStub();
        } else {
            helper = new MapViewSupported(activity, container, (MapFragment)activity.getFragmentManager().findFragmentById(mapFragmentResourceId), callbacks, identifier, zoomLevel);
        }
        return helper;
    }

}
