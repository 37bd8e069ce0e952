/*
 * Clears the filtered file cache in the background: the job is queued with garbage-collection
 * priority, runs the cleanup once after its delay and drops itself if the cleanup throws.
 */
package com.path.base.jobs.application;

import com.path.base.App;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.FileCacheUtil;

/**
 * Not persisted. Starts 15 seconds (15,000 ms) after being queued, and failures are not retried.
 */
public class FileCacheGarbageCollectionJob extends PathBaseJob {

    public FileCacheGarbageCollectionJob() {
        super(new Params(JobPriority.FILE_CACHE_GARBAGE_COLLECT).delayInMs(15 * 1000));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        // FileCacheUtil decides what gets removed; this job only supplies the application context
        // and the timing.
        FileCacheUtil.clearFilteredCache( App.getAppContext() );
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        return false;
    }
}
