/*
 * Fetches messageables for a set of jabber ids at low priority, then posts a FetchedUsersEvent
 * that carries no data. Listeners read the results back from the model. messageableModel is set by
 * GeneratedDIAgent before the job runs.
 */
package com.path.jobs;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.events.user.FetchedUsersEvent;
import com.path.model.BaseMessageableModel;
import com.path.server.path.model2.Messageable;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class FetchUsersByJabberIdJob extends PathBaseJob {
    /**
     * Transient and injected, so it is not persisted with the job and must be injected again
     * before each run.
     */
    @Inject
    transient BaseMessageableModel messageableModel;
    private final Collection<String> usersJabberIds;

    public FetchUsersByJabberIdJob(Collection<String> usersJabberIds) {
        super(new Params(JobPriority.DATA_REFRESH_LOW).requireNetwork());
        this.usersJabberIds = usersJabberIds;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // Stores and caches the fetched messageables.
        messageableModel.fetchMessageables(usersJabberIds);
        // Posted only after the fetch returns; if the fetch throws, no event is sent and there is
        // no retry.
        eventBus.post(new FetchedUsersEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
