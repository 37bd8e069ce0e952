/*
 * Listener for map events: camera moves with target and zoom, place selection, map readiness and
 * zoom changes, with an animated flag.
 */
package com.path.base.activities.support;

import com.google.android.gms.maps.model.LatLng;
import com.path.server.path.model2.FoursquarePlace;

public interface MapViewHelper$Callbacks {
        void onCameraMoved(LatLng target, int zoomLevel, boolean animated);
        void onPlaceSelected(FoursquarePlace place);
        void onMapReady();
        void onZoomChanged(int zoomLevel, boolean animated);
    }
