/*
 * Application bus event holding cover info fetched for a coordinate, stamped with
 * System.nanoTime() at construction. Listeners can ask how far another point lies from the fetch
 * location, and whether the result is still under ten minutes old.
 */
package com.path.base.events.user;

import android.location.Location;

import com.path.base.events.ApplicationBusEvent;
import com.path.server.path.model2.CoverInfo;

public class FetchedCoverInfoEvent extends ApplicationBusEvent {
    private final double lat;
    private final double lng;
    private final long time;
    private com.path.server.path.model2.CoverInfo coverInfo;

    public FetchedCoverInfoEvent(double lat, double lng, CoverInfo coverInfo) {
        super();
        this.lat = lat;
        this.lng = lng;
        this.coverInfo = coverInfo;
        this.time = System.nanoTime();
    }

    public com.path.server.path.model2.CoverInfo getCoverInfo() {
        return coverInfo;
    }

    /**
     * Location.distanceBetween writes the distance in meters into result[0]; the start point is
     * the given coordinate and the end point is the stored fetch location.
     */
    public float distanceFrom(double otherLat, double otherLng) {
        float[] result = new float[1];
        Location.distanceBetween(otherLat, otherLng, lat, lng, result);
        return result[0];
    }

    public boolean isFresh() {
        long fetchAge = System.nanoTime() - time;
        // ten minutes, in nanoseconds
        return fetchAge < 600000000000L;
    }

}
