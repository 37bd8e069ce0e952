/*
 * Sends one analytics event through AnalyticsReporter.track, using the event, JSON properties and
 * suffix given to the constructor. It is grouped under "mixpanel" with MIXPANEL_EVENT priority,
 * runs while logged out, and is re-run after any throwable.
 */
package com.path.base.jobs.mixpanel;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;

import org.json.JSONObject;

public class SendMixpanelEventJob extends PathBaseJob {
    private final AnalyticsReporter$Event event;
    private final JSONObject jsonObject;
    private final String eventSuffix;

    public SendMixpanelEventJob(AnalyticsReporter$Event event, JSONObject jsonObject, String eventSuffix) {
        super(new Params(JobPriority.MIXPANEL_EVENT).groupBy("mixpanel"));
        this.event = event;
        this.jsonObject = jsonObject;
        this.eventSuffix = eventSuffix;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        AnalyticsReporter.getInstance().track(event, jsonObject, eventSuffix);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning true means a failed track call is attempted again rather than dropped.
        return true;
    }

    @Override
    public boolean isLoginExempt() {
        return true;
    }
}
