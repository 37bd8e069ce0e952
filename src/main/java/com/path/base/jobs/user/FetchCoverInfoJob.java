/*
 * Fetches cover info for a location and keeps only the most recently created job active. Each
 * constructor takes a new number from the shared counter latest, and a job whose number is no
 * longer the latest returns at run time. The fetch is also skipped when the sticky
 * FetchedCoverInfoEvent is fresh and close to this location. Otherwise the result is saved to the
 * user session and posted as a new sticky event.
 */
package com.path.base.jobs.user;

import android.location.Location;

import com.path.base.UserSession;
import com.path.base.events.user.FetchedCoverInfoEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.Ln;
import com.path.server.path.model2.CoverInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class FetchCoverInfoJob extends PathBaseJob {
    double lat;
    double lng;
    int id;
    /**
     * Shared by all instances; incrementAndGet keeps the numbers unique across threads.
     */
    public static final AtomicInteger latest = new AtomicInteger(0);

    /**
     * Compared with the result of distanceFrom, in whatever unit that method returns.
     */
    public static final long DISTANCE_LIMIT = 100;

    public FetchCoverInfoJob(Location location) {
        super(new Params(JobPriority.FETCH_USER).requireNetwork().addTag("FetchCoverInfoJob"));
        id = FetchCoverInfoJob.latest.incrementAndGet();

        lat = location.getLatitude();
        lng = location.getLongitude();
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        // Example: jobs created with ids 3 and then 4; when job 3 runs, latest is 4, so it returns
        // without fetching.
        if (id != latest.get()) {
            Ln.d("cancelling fetch cover info job since another one was created after me");
            return;
        }

        Object stickyEvent = eventBus.getStickyEvent(FetchedCoverInfoEvent.class);
        if (stickyEvent!=null && stickyEvent instanceof FetchedCoverInfoEvent) {
            FetchedCoverInfoEvent fetchedCoverInfoEvent = (FetchedCoverInfoEvent) stickyEvent;
            if (fetchedCoverInfoEvent.distanceFrom(lat, lng) < DISTANCE_LIMIT && fetchedCoverInfoEvent.isFresh()) {
                Ln.d("no need to fetch cover info as we are still close to where we were");
                return;
            }
        }
        CoverInfo coverInfo = getWebServiceClient().getCoverInfo(lat, lng);
        if (coverInfo != null) {
            // The coordinates are narrowed to float for the session store.
            UserSession.getInstance().saveCoverInfo(coverInfo, (float) lat, (float) lng);
            eventBus.postSticky(new FetchedCoverInfoEvent(lat, lng, coverInfo));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
