/*
 * Abstract base for database garbage-collection jobs: its one constructor fixes their priority,
 * group id and delay, and a throwable never causes a re-run.
 */
package com.path.base.jobs.application;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;

public abstract class DatabaseGarbageCollectionJob extends PathBaseJob {

    public static final String GROUP_ID = "db_gc";
    /**
     * 30 * 1000 = 30000 ms, which is 30 seconds; the l suffix makes the product a long.
     */
    public static final long DELAY = 30 * 1000l;

    protected DatabaseGarbageCollectionJob() {
        super(new Params(JobPriority.DATABASE_GARBAGE_COLLECT).groupBy(GROUP_ID).delayInMs(DELAY));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        return false;
    }

    @Override
    public void onAdded() {

    }

}
