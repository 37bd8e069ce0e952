/*
 * Reports a place search result on the application bus: the query, the places found or an error,
 * cache and forced flags, and an optional location and radius.
 */
package com.path.base.events.place;

import com.path.base.events.ApplicationBusEvent;
import com.path.server.path.model2.FoursquarePlace;

import java.util.List;

public class PlacesFoundEvent extends ApplicationBusEvent {
    private final String query;
    private final List<FoursquarePlace> places;
    private final Throwable error;
    private final boolean isCached;
    private final boolean forced;
    private final Double latitude;
    private final Double longitude;
    private final Integer radius;

    /**
     * Chains to the full constructor with null latitude and longitude, for searches made without
     * coordinates.
     */
    public PlacesFoundEvent(String query, List<FoursquarePlace> places, Throwable error, boolean isCached, boolean forced, Integer radius) {
        this(null, null, query, places, error, isCached, forced, radius);
    }

    /**
     * Coordinates and radius are boxed so that null can mean not given. Places and error are
     * stored independently, so a listener may see either, both or neither set.
     */
    public PlacesFoundEvent(Double latitude, Double longitude, String query, List<FoursquarePlace> places, Throwable error, boolean isCached, boolean forced, Integer radius) {
        this.query = query;
        this.places = places;
        this.error = error;
        this.isCached = isCached;
        this.forced = forced;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getQuery() {
        return query;
    }

    public List<FoursquarePlace> getPlaces() {
        return places;
    }

    public Throwable getError() {
        return error;
    }
}
