/*
 * Loads a user by id and posts a FetchedUserEvent. With refreshIfExists the user is always fetched
 * from the server; otherwise getOrFetch is called with true as its second argument. Nothing is
 * posted when the result is null.
 */
package com.path.base.jobs.user;

import com.path.base.events.user.FetchedUserEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.User;

import javax.inject.Inject;

public class FetchUserJob extends PathBaseJob {
    @Inject transient BaseUserModel userModel;
    private final String uid;
    private final boolean refreshIfExists;

    private FetchUserJob(String uid, boolean refreshIfExists) {
        // Persisted and network-bound; shouldReRunOnThrowable returns false, so a throwing run is
        // not retried.
        super(new Params(JobPriority.FETCH_USER).requireNetwork().persist());
        this.uid = uid;
        this.refreshIfExists = refreshIfExists;
    }

    public static FetchUserJob create(String uid, boolean refreshIfExists) {
        return new FetchUserJob(uid, refreshIfExists);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        User user = refreshIfExists ? userModel.fetchById(uid) : userModel.getOrFetch(uid, true);
        if (user != null) {
            eventBus.post(new FetchedUserEvent(user));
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
