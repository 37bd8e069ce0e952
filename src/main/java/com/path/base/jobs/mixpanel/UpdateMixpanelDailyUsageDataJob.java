/*
 * Records a daily app open through AnalyticsReporter on a "mixpanel" group job at MIXPANEL_EVENT
 * priority. It runs without a logged-in user and is re-run after any throwable.
 */
package com.path.base.jobs.mixpanel;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.AnalyticsReporter;

public class UpdateMixpanelDailyUsageDataJob extends PathBaseJob {
    public UpdateMixpanelDailyUsageDataJob() {
        // Same priority and group as SendMixpanelEventJob.
        super(new Params(JobPriority.MIXPANEL_EVENT).groupBy("mixpanel"));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        AnalyticsReporter.getInstance().trackDailyAppOpen();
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
