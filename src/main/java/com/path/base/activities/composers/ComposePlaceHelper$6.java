/*
 * Map callbacks for the compose screen: a place chosen on the map goes to the composer's
 * selectPlace, which stores it on the moment data and notifies the composer's callbacks, while
 * camera moves, map readiness and zoom changes are ignored.
 */
package com.path.base.activities.composers;

import com.google.android.gms.maps.model.LatLng;
import com.path.base.activities.support.MapViewHelper$Callbacks;
import com.path.server.path.model2.FoursquarePlace;

class ComposePlaceHelper$6
        implements MapViewHelper$Callbacks
{

    final ComposePlaceHelper composer;

    ComposePlaceHelper$6(ComposePlaceHelper owner)
    {
        composer = owner;
    }

    @Override
    public void onPlaceSelected(FoursquarePlace place)
    {
        composer.selectPlace(place);
    }

    @Override
    public void onCameraMoved(LatLng target, int zoomLevel, boolean animated)
    {
    }

    @Override
    public void onMapReady()
    {
    }

    @Override
    public void onZoomChanged(int zoomLevel, boolean animated)
    {
    }
}
