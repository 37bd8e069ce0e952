/*
 * Updates the analytics super properties, but only from the newest job of this kind. Each job
 * takes a number from a shared counter when added. At run time it skips its work if a later job
 * has taken a number since.
 */
package com.path.base.jobs.mixpanel;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.AnalyticsReporter;
import com.path.common.util.Ln;

import java.util.concurrent.atomic.AtomicInteger;

public class UpdateMixpanelSupersJob extends PathBaseJob {

    // shared by all instances so that only the most recently added job does the update
    private static final AtomicInteger lastJobId = new AtomicInteger(0);
    /**
     * Set in onAdded. A job that never went through onAdded keeps 0, so it updates only if no job
     * has been added yet.
     */
    private int updateJobId;

    public UpdateMixpanelSupersJob() {
        super(new Params(JobPriority.MIXPANEL_SUPERS).groupBy("mixpanel"));
    }

    @Override
    public void onAdded() {
        updateJobId = lastJobId.incrementAndGet();
    }

    @Override
    public void onRun() {
        // Example: jobs A and B are added and get 1 and 2. When A runs, the counter reads 2, so A
        // quits and only B updates.
        if(updateJobId != lastJobId.get()){
            Ln.d("another update supers job has been enqueued, quitting");
        } else {
            AnalyticsReporter.getInstance().updateSuperProperties();
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

    @Override
    public boolean isLoginExempt() {
        return true;
    }
}
