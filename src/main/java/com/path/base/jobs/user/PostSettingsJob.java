/*
 * Sends the user's settings to the server and stores what it returns. The queued job sets the
 * syncing flag when added and calls postSettings when run. On cancel it clears the flag and posts
 * a failed PostedSettingsEvent. postSettingsNow does the same send synchronously on the caller's
 * thread.
 */
package com.path.base.jobs.user;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.events.user.PostedSettingsEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.server.path.response2.BaseSettingsResponse.BaseSettings;

import de.greenrobot.event.EventBus;

public class PostSettingsJob extends PathBaseJob {
    BaseSettings settings;

    public PostSettingsJob(BaseSettings settings) {
        super(new Params(JobPriority.URGENT).requireNetwork().persist());
        this.settings = settings;
    }

    @Override
    public void onAdded() {
        UserSession.getInstance().setSettingsSyncing(true);
    }

    @Override
    public void onRun() {
        postSettings(settings);
    }

    @Override
    protected void onCancel() {
        UserSession.getInstance().setSettingsSyncing(false);
        eventBus.post(new PostedSettingsEvent(false));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A throwable from sendSettings causes a re-run, and the syncing flag stays set until a
        // run completes or the job is cancelled.
        return true;
    }

    public static BaseSettings postSettingsNow(BaseSettings settings) {
        UserSession.getInstance().setSettingsSyncing(true);
        return postSettings(settings);
    }

    /**
     * Static so postSettingsNow can use it without a job, which is why it gets its dependencies
     * from App.getComponent. The success event is posted even when the server returns null
     * settings.
     */
    private static BaseSettings postSettings(BaseSettings settings) {
        BaseSettings baseSettings = App.getComponent(BaseWebServiceClient.class).sendSettings(settings).getSettings();
        if (baseSettings != null) {
            BaseSettingsController.getInstance().setSettings(baseSettings);
        }
        UserSession.getInstance().setSettingsSyncing(false);
        App.getComponent(EventBus.class).post(new PostedSettingsEvent(true));
        return baseSettings;
    }
}
