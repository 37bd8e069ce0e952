/*
 * Searches for places near a coordinate and posts a PlacesFoundEvent with the result. Whether
 * network is required is fixed when the job is built, from connectivity at that moment. If network
 * is required, onRun asks the web service. Otherwise it searches the FoursquarePlaceModel cache
 * within a derived radius. A throwable posts an error event and is not retried.
 */
package com.path.base.jobs.place;

import android.location.Location;

import com.path.base.controllers.PlaceController;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.network.ConnectionUtil;
import com.path.common.util.Ln;
import com.path.model.FoursquarePlaceModel;
import com.path.server.path.model2.FoursquarePlace;

import java.util.List;

import javax.inject.Inject;

public class FetchPlacesJob extends PathBaseJob {
    @Inject FoursquarePlaceModel foursquarePlaceModel;
    @Inject PlaceController placeController;
    private final Location location;
    /**
     * Kept apart from location so the coordinate-only constructor works without any Location
     * object.
     */
    private final double latitude;
    private final double longitude;
    private final Integer radius;
    private final String query;

    public FetchPlacesJob(Location location, Integer radius, String query) {
        // location must not be null here, since its coordinates are read before delegating.
        this(location, location.getLatitude(), location.getLongitude(), radius, query);
    }

    public FetchPlacesJob(double latitude, double longitude, Integer radius, String query) {
        this(null, latitude, longitude, radius, query);
    }

    private FetchPlacesJob(Location location, double latitude, double longitude, Integer radius, String query) {
        // ConnectionUtil.isConnected(true) is evaluated once at construction, so requiresNetwork()
        // in onRun reflects connectivity when the job was created, not when it runs.
        super(new Params(JobPriority.USER_FACING).setRequiresNetwork(ConnectionUtil.isConnected(true)));
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.query = query;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        if (requiresNetwork()) {
            // The server search receives radius as given, which may be null.
            List<FoursquarePlace> places = getWebServiceClient().searchNearbyPlaces(latitude, longitude, query, radius, null);
            Ln.d("Found nearby places from server: %s", places);
            eventBus.post(new PlacesFoundEvent(latitude, longitude, query, places, null, false, false, radius));
        } else {
            int radiusToUse;
            if (radius != null) {
                radiusToUse = radius;
            } else {
                // Without an explicit radius, the Location accuracy in metres is rounded and
                // clamped to 1000..5000. For example, 320.6 gives 1000, 2400.4 gives 2400 and 8000
                // gives 5000, and a missing Location gives 0 and so 1000.
                float accuracy = location == null ? 0 : location.getAccuracy();
                radiusToUse = Math.min(Math.max(Math.round(accuracy), 1000), 5000);
            }

            Ln.d("Searching cached nearby places. Radius = %d m", radiusToUse);

            List<FoursquarePlace> places = foursquarePlaceModel.findNearby(latitude, longitude, radiusToUse);

            // A null or empty cache result posts nothing, so listeners are not told about a cache
            // miss.
            if (places != null && !places.isEmpty()) {
                Ln.d("Found nearby places in cache: %s", places);
                // Differs from the server event by passing true as the sixth argument and
                // reporting radiusToUse rather than the possibly null radius.
                eventBus.post(new PlacesFoundEvent(latitude, longitude, query, places, null, true, false, radiusToUse));
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        // Posts a failure event carrying the throwable and the original radius before declining a
        // retry, so listeners learn of the error.
        eventBus.post(new PlacesFoundEvent(query, null, t, false, false, radius));
        return false;
    }
}
