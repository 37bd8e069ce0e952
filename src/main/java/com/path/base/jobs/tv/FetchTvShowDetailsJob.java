/*
 * Loads a TV item by id and posts it in a FetchedTvItemEvent, reading TvModel's stored copy first
 * and fetching from the server only when none is stored.
 */
package com.path.base.jobs.tv;

import com.path.base.events.tv.FetchedTvItemEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.TvModel;
import com.path.server.path.model2.TvItem;

import javax.inject.Inject;

public class FetchTvShowDetailsJob extends PathBaseJob {
    @Inject transient TvModel tvModel;

    private String tvShowId;

    public FetchTvShowDetailsJob(String tvShowId) {
        // Persisted and network-bound; shouldReRunOnThrowable returns true, so a throwing fetch is
        // retried.
        super(new Params(JobPriority.HIGH).requireNetwork().persist());
        this.tvShowId = tvShowId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        TvItem tvItem = tvModel.getById(tvShowId);
        if (tvItem == null) {
            tvItem = tvModel.fetchById(tvShowId);
        }
        // The event is posted even when both lookups return null.
        eventBus.post(new FetchedTvItemEvent(tvItem));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }
}
