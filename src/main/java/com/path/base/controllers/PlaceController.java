/*
 * Supplies BasePlaceController with job-based place fetching. Both fetchPlaces overloads queue a
 * FetchPlacesJob on the inherited jobManager: one takes an Android Location, the other a LatLng
 * split into latitude and longitude. refreshPlaces re-posts cached places instead of fetching.
 */
package com.path.base.controllers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.path.base.App;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.place.FetchPlacesJob;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PlaceController extends BasePlaceController {

    public static PlaceController getInstance() {
        return App.get(PlaceController.class);
    }

    @Inject
    public PlaceController(JobManager manager, EventBus eventBus) {
        super(manager, eventBus);
    }

    @Override
    protected void fetchPlaces(Location location, Integer count, String query) {
        jobManager.addJob(new FetchPlacesJob(location, count, query));
    }

    @Override
    public void refreshPlaces() {
        List<FoursquarePlace> foursquarePlaces = getCachedPlaces();
        // A null or empty cache posts nothing, and no network fetch is started here in either
        // case.
        if (foursquarePlaces != null && !foursquarePlaces.isEmpty()) {
            new PlacesFoundEvent(null, foursquarePlaces, null, true, false, null).post();
        }
    }

    @Override
    public void fetchPlaces(LatLng location, Integer count, String query) {
        jobManager.addJob(new FetchPlacesJob(location.latitude, location.longitude, count, query));
    }

}
