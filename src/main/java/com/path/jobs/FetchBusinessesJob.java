/*
 * Searches for places near a coordinate, with an optional text query, radius and result limit. It
 * keeps only places that have a jabber id and posts them in a places-found event. A failure is
 * also reported through the same event type, with a null list and the throwable.
 */
package com.path.jobs;

import android.location.Location;

import com.path.PaperboyWebServiceClient;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.server.path.model2.FoursquarePlace;

import java.util.Iterator;
import java.util.List;

public class FetchBusinessesJob extends PathBaseJob {

    private String query;
    private double longitude;
    private double latitude;
    private Integer radius;
    private Integer limit;

    public FetchBusinessesJob(Location location, String query, Integer limit, Integer radius) {
        // The location must not be null; only its latitude and longitude are kept.
        this(location.getLatitude(), location.getLongitude(), query, limit, radius);
    }

    public FetchBusinessesJob(double latitude, double longitude, Integer limit, Integer radius) {
        // Passes a null query, so the search is by position, radius and limit alone.
        this(latitude, longitude, null, limit, radius);
    }

    public FetchBusinessesJob(double latitude, double longitude, String query, Integer limit, Integer radius) {
        super(new Params(JobPriority.USER_FACING).persist());
        this.longitude = longitude;
        this.latitude = latitude;
        this.query = query;
        this.radius = radius;
        this.limit = limit;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        List<FoursquarePlace> nearbyFoundPlaces = getWebServiceClient(PaperboyWebServiceClient.class).searchPlaces(latitude, longitude, query, radius, limit);

        // Places without a jabber id cannot be messaged, so drop them
        Iterator<FoursquarePlace> placesIterator = nearbyFoundPlaces.iterator();
        while (placesIterator.hasNext()) {
            FoursquarePlace foursquarePlace = placesIterator.next();
            if (Strings.isEmpty(foursquarePlace.getJabberId())) {
                // The removal goes through the iterator, so the list is changed in place without a
                // concurrent-modification error.
                placesIterator.remove();
            }
        }

        Ln.e("Found nearby places from server: %s", nearbyFoundPlaces);
        // On success the event carries the filtered list and a null error.
        eventBus.post(new PlacesFoundEvent(latitude, longitude, query, nearbyFoundPlaces, null, false, true, radius));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // On failure the event carries a null list and the throwable, so listeners see the error.
        // Returning false means the search is not retried.
        eventBus.post(new PlacesFoundEvent(latitude, longitude, query, null, throwable, false, true, radius));
        return false;
    }
}
