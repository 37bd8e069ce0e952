package com.path.base.controllers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.path.base.App;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.jobs.JobManager;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Finds places near the user or near a point of the map. The subclass says which job fetches them;
 * the results come back as PlacesFoundEvent, and the last successful list is kept as the cache.
 */
public abstract class BasePlaceController extends BaseController {
    protected final JobManager jobManager;
    protected final EventBus eventBus;
    private List<FoursquarePlace> cachedPlaces;
    private boolean locating;
    private Integer pendingCount;
    private String pendingQuery;

    protected BasePlaceController(JobManager jobManager, EventBus eventBus) {
        this.jobManager = jobManager;
        this.eventBus = eventBus;
        eventBus.register(this, PlacesFoundEvent.class);
    }

    protected abstract void fetchPlaces(Location location, Integer count, String query);

    public abstract void fetchPlaces(LatLng location, Integer count, String query);

    /**
     * Posts the cached places again, without a network call.
     */
    public abstract void refreshPlaces();

    protected List<FoursquarePlace> getCachedPlaces() {
        return cachedPlaces;
    }

    /**
     * Searches around the last known location; without one, it locates the user first and
     * searches at the first fix.
     */
    public void fetchNearbyPlaces(Integer count, String query) {
        Location location = App.getLocationHelper().getLastLocation();
        if (location != null) {
            fetchPlaces(location, count, query);
            return;
        }
        pendingCount = count;
        pendingQuery = query;
        if (!locating) {
            locating = true;
            eventBus.register(this, UpdatedLocationEvent.class);
            App.getLocationHelper().requestLocationUpdates(true, 0L);
        }
    }

    public void stopLocating() {
        if (locating) {
            locating = false;
            eventBus.unregister(this, UpdatedLocationEvent.class);
            App.getLocationHelper().stopLocationUpdates();
        }
    }

    public void onEvent(UpdatedLocationEvent event) {
        if (locating && event.getLocation() != null) {
            stopLocating();
            fetchPlaces(event.getLocation(), pendingCount, pendingQuery);
        }
    }

    public void onEvent(PlacesFoundEvent event) {
        if (event.getError() == null && event.getPlaces() != null && !event.getPlaces().isEmpty()) {
            cachedPlaces = event.getPlaces();
        }
    }
}
