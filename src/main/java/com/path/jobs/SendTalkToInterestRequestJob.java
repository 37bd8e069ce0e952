/*
 * Sends a low-priority, persisted request through the web service client, then stores the
 * NOTIFY_ME flag in the place_map_talk_to preferences and posts a success event. Any throwable
 * from onRun posts a failure event instead.
 */
package com.path.jobs;

import com.path.PaperboyWebServiceClient;
import com.path.base.App;
import com.path.base.PathPreferenceManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.events.TalkToInterestPostedEvent;

public class SendTalkToInterestRequestJob extends PathBaseJob {

    public SendTalkToInterestRequestJob() {
        super(new Params(JobPriority.LOW).persist());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        getWebServiceClient(PaperboyWebServiceClient.class).sendTalkToInterest();
        // The flag is stored only after the request returned without throwing.
        PathPreferenceManager.getInstance(App.getInstance()).getSharedPreferences("place_map_talk_to")
                .edit()
                .putBoolean("NOTIFY_ME", true)
                .apply();
        // Listeners see true only after both the request and the preference edit have run, though
        // apply() may still be writing the flag to disk.
        eventBus.post(new TalkToInterestPostedEvent(true));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Failure is reported to listeners with false and not retried.
        eventBus.post(new TalkToInterestPostedEvent(false));
        return false;
    }
}
