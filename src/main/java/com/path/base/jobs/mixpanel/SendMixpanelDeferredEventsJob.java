/*
 * Flushes the analytics reporter's deferred events on a job in the "mixpanel" group. The job can
 * run while logged out and is re-run after any throwable.
 */
package com.path.base.jobs.mixpanel;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.AnalyticsReporter;

public class SendMixpanelDeferredEventsJob extends PathBaseJob {

    public SendMixpanelDeferredEventsJob() {
        // Unlike the fetch jobs, this job does not call requireNetwork.
        super(new Params(JobPriority.MIXPANEL_DELAYED_EVENT).groupBy("mixpanel"));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        AnalyticsReporter.getInstance().flushDeferredEvents();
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
