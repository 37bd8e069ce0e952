/*
 * Deletes the cached announcement entry as a job. All work is in onRun, and onAdded and onCancel
 * do nothing.
 */
package com.path.base.jobs.announcements;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.ObjectCacheModel;

import java.io.IOException;
import java.net.ConnectException;

import javax.inject.Inject;

public class ClearAnnouncementsJob extends PathBaseJob {
    @Inject ObjectCacheModel objectCacheModel;

    /**
     * Unlike the other announcement jobs, its params add neither requireNetwork nor persist, so
     * only the HIGH priority is set.
     */
    public ClearAnnouncementsJob() {
        super(new Params(JobPriority.HIGH));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        // Removes the whole cached announcement response.
        objectCacheModel.remove("ANNOUNCEMENT");
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // True only for an IOException that is not a ConnectException.
        return throwable instanceof IOException && !(throwable instanceof ConnectException);
    }
}
