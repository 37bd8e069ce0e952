/*
 * A MapViewHelper that ignores every lifecycle call, camera move and place update, so code holding
 * a helper can call it whether or not a real map exists. The only value it hands back is a zoom
 * level of 0.
 */
package com.path.base.activities.support;

import android.location.Location;
import android.os.Bundle;

import com.path.server.path.model2.FoursquarePlace;

import java.util.Collection;

/**
 * Stands in for the map when maps are unavailable, so callers can always invoke the helper: every
 * call does nothing.
 */
public class MapViewStub implements MapViewHelper {

    @Override
    public void setCenter(double latitude, double longitude) {
    }

    /**
     * No camera exists, so callers reading the zoom back get 0 every time, whatever they set
     * before.
     */
    @Override
    public float getZoomLevel() {
        return 0;
    }

    @Override
    public void showLocation(Location currentLocation) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void showPlace(FoursquarePlace place, boolean animate) {
    }

    @Override
    public void showPlaces(Collection<FoursquarePlace> places, boolean clear) {
    }

    @Override
    public void setPlaces(Collection<FoursquarePlace> places) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void recenter() {
    }
}
