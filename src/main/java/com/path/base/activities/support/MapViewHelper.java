/*
 * Contract for a map view that centers on coordinates, a device location or places, and follows
 * its host's lifecycle. MapsFragmentHelper calls onCreate right after building one, then forwards
 * onStart, onResume, onPause, onSaveInstanceState and onDestroy to it.
 */
package com.path.base.activities.support;

import android.location.Location;
import android.os.Bundle;

import com.path.server.path.model2.FoursquarePlace;

import java.util.Collection;

public interface MapViewHelper {

    void setCenter(double latitude, double longitude);

    float getZoomLevel();

    void showLocation(Location currentLocation);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void showPlace(FoursquarePlace place, boolean animate);

    void showPlaces(Collection<FoursquarePlace> places, boolean clear);

    void setPlaces(Collection<FoursquarePlace> places);

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void setVisibility(int visibility);

    void setPadding(int left, int top, int right, int bottom);

    void onLowMemory();

    void recenter();

}
