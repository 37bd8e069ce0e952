/*
 * Tracks a map's camera state (center and zoom) and a list of places, and reports camera moves to
 * an optional callbacks object instead of moving the fragment's map itself. Each camera change
 * goes through moveCamera, which stores the new center and passes it with the current zoom to
 * onCameraMoved. Center and zoom survive recreation through onSaveInstanceState and onCreate,
 * under keys with the identifier appended, so several maps on one screen keep separate state. The
 * fragment is touched only for visibility and the container only for padding.
 */
package com.path.base.activities.support;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.path.base.views.ObservableRelativeLayout;
import com.path.server.path.model2.FoursquarePlace;
import com.path.common.util.guava.Lists;

import java.util.Collection;
import java.util.List;

/**
 * The map helper over a MapFragment in the container: it keeps the camera (center, zoom) and the
 * places shown, and tells the callbacks (which may be null) when the camera moves.
 */
public class MapViewSupported implements MapViewHelper {
    /**
     * The identifier is appended to each key: identifier 2 stores latitude under "map_latitude2",
     * and the default identifier 0 gives "map_latitude0".
     */
    private static final String KEY_LATITUDE = "map_latitude";
    private static final String KEY_LONGITUDE = "map_longitude";
    private static final String KEY_ZOOM = "map_zoom";

    private final ObservableRelativeLayout container;
    private final MapFragment mapFragment;
    private final MapViewHelper$Callbacks callbacks;
    /**
     * Filled by the place constructor, showPlaces and setPlaces, and emptied in onDestroy.
     */
    private final List<FoursquarePlace> places = Lists.newArrayList();
    /**
     * Null until a location is given; while it is null nothing is saved and recenter does nothing.
     */
    private LatLng center;
    private float zoomLevel;
    private final int identifier;

    public MapViewSupported(Activity activity, ObservableRelativeLayout container, MapFragment mapFragment, MapViewHelper$Callbacks callbacks, double latitude, double longitude, int zoomLevel) {
        this(container, mapFragment, callbacks, new LatLng(latitude, longitude), zoomLevel, 0);
    }

    /**
     * Starts centered on the place, with that place already in the list.
     */
    public MapViewSupported(Activity activity, ObservableRelativeLayout container, MapFragment mapFragment, MapViewHelper$Callbacks callbacks, FoursquarePlace place, int zoomLevel) {
        this(container, mapFragment, callbacks, new LatLng(place.getLat(), place.getLng()), zoomLevel, 0);
        places.add(place);
    }

    /**
     * No center yet; the identifier only keeps this map's saved state apart from other maps'
     * state.
     */
    public MapViewSupported(Activity activity, ObservableRelativeLayout container, MapFragment mapFragment, MapViewHelper$Callbacks callbacks, int identifier, int zoomLevel) {
        this(container, mapFragment, callbacks, null, zoomLevel, identifier);
    }

    public MapViewSupported(Activity activity, ObservableRelativeLayout container, MapFragment mapFragment, MapViewHelper$Callbacks callbacks) {
        this(container, mapFragment, callbacks, null, 0, 0);
    }

    private MapViewSupported(ObservableRelativeLayout container, MapFragment mapFragment, MapViewHelper$Callbacks callbacks, LatLng center, int zoomLevel, int identifier) {
        this.container = container;
        this.mapFragment = mapFragment;
        this.callbacks = callbacks;
        this.center = center;
        this.zoomLevel = zoomLevel;
        this.identifier = identifier;
    }

    private void moveCamera(LatLng target, boolean animate) {
        center = target;
        if (callbacks != null) {
            // Zoom is truncated for the callback, so a restored 14.7 is reported as 14.
            callbacks.onCameraMoved(target, (int) zoomLevel, animate);
        }
    }

    @Override
    public void setCenter(double latitude, double longitude) {
        moveCamera(new LatLng(latitude, longitude), false);
    }

    @Override
    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public void showLocation(Location currentLocation) {
        if (currentLocation != null) {
            moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores only when this map's latitude key is present, and onSaveInstanceState writes it
        // only for a non-null center. Zoom falls back to the constructor value if its key is
        // absent. onMapReady is called in either case, after the restore.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LATITUDE + identifier)) {
            center = new LatLng(savedInstanceState.getDouble(KEY_LATITUDE + identifier), savedInstanceState.getDouble(KEY_LONGITUDE + identifier));
            zoomLevel = savedInstanceState.getFloat(KEY_ZOOM + identifier, zoomLevel);
        }
        if (callbacks != null) {
            callbacks.onMapReady();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void showPlace(FoursquarePlace place, boolean animate) {
        moveCamera(new LatLng(place.getLat(), place.getLng()), animate);
    }

    @Override
    public void showPlaces(Collection<FoursquarePlace> places, boolean clear) {
        // With clear false the new places are appended, so a place passed twice is listed twice.
        if (clear) {
            this.places.clear();
        }
        this.places.addAll(places);
    }

    @Override
    public void setPlaces(Collection<FoursquarePlace> places) {
        showPlaces(places, true);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (center != null) {
            outState.putDouble(KEY_LATITUDE + identifier, center.latitude);
            outState.putDouble(KEY_LONGITUDE + identifier, center.longitude);
            outState.putFloat(KEY_ZOOM + identifier, zoomLevel);
        }
    }

    @Override
    public void onDestroy() {
        places.clear();
    }

    @Override
    public void setVisibility(int visibility) {
        if (mapFragment != null && mapFragment.getView() != null) {
            mapFragment.getView().setVisibility(visibility);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (container != null) {
            container.setPadding(left, top, right, bottom);
        }
    }

    /** The map fragment gets the system's low-memory call itself. */
    @Override
    public void onLowMemory() {
    }

    @Override
    public void recenter() {
        // Reports the stored center again, animated, so the callbacks can bring the camera back to
        // it.
        if (center != null) {
            moveCamera(center, true);
        }
    }
}
