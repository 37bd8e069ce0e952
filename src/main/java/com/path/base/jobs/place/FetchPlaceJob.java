/*
 * Loads one Foursquare place by id, either through refresh or through getOrFetch, optionally
 * builds its leader boards, and posts a FetchedPlaceEvent. The job is persisted with high priority
 * and retried on any throwable, so onRun may execute more than once for the same id.
 */
package com.path.base.jobs.place;

import com.path.base.events.place.FetchedPlaceEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.FoursquarePlaceModel;
import com.path.server.path.model2.FoursquarePlace;

import javax.inject.Inject;

public class FetchPlaceJob extends PathBaseJob {
    private final String placeId;
    private final boolean forceRefresh;
    private final boolean buildLeaderBoard;

    /**
     * transient keeps the model out of Java serialization of the job; only the id and flags are
     * stored with it.
     */
    @Inject transient FoursquarePlaceModel foursquarePlaceModel;

    public FetchPlaceJob(String placeId) {
        // The one-argument form neither forces a refresh nor builds leader boards.
        this(placeId, false, false);
    }

    public FetchPlaceJob(String placeId, boolean forceRefresh, boolean buildLeaderBoard) {
        super(new Params(JobPriority.HIGH).persist());
        this.placeId = placeId;
        this.forceRefresh = forceRefresh;
        this.buildLeaderBoard = buildLeaderBoard;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        FoursquarePlace place;
        if (forceRefresh) {
            place = foursquarePlaceModel.refresh(placeId);
        } else {
            place = foursquarePlaceModel.getOrFetch(placeId, true);
        }
        // A null result posts no event, so listeners hear nothing when the place is not found.
        if (place != null) {
            if (buildLeaderBoard) place.buildLeaderBoards();
            eventBus.post(new FetchedPlaceEvent(place));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return true;
    }
}
