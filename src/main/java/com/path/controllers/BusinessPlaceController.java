/*
 * Plugs business searches into the base place controller. Both fetch overloads queue a
 * FetchBusinessesJob on the shared job manager, and refreshPlaces reposts the cached list instead
 * of fetching again.
 */
package com.path.controllers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.path.base.controllers.BasePlaceController;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.jobs.JobManager;
import com.path.jobs.FetchBusinessesJob;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds the businesses near by that can be messaged (places with a jabber id), for the place map.
 */
@Singleton
public class BusinessPlaceController extends BasePlaceController {

    @Inject
    public BusinessPlaceController(JobManager jobManager, EventBus eventBus) {
        super(jobManager, eventBus);
    }

    @Override
    protected void fetchPlaces(Location location, Integer count, String query) {
        // The Location form passes the Location object itself; the LatLng overload below splits it
        // into latitude and longitude.
        jobManager.addJob(new FetchBusinessesJob(location, query, count, null));
    }

    @Override
    public void fetchPlaces(LatLng location, Integer count, String query) {
        jobManager.addJob(new FetchBusinessesJob(location.latitude, location.longitude, query, count, null));
    }

    @Override
    public void refreshPlaces() {
        List<FoursquarePlace> places = getCachedPlaces();
        // Nothing is posted when the cache is null or empty, so listeners hear only about a
        // non-empty list.
        if (places != null && !places.isEmpty()) {
            new PlacesFoundEvent(null, places, null, true, true, null).post();
        }
    }
}
