/*
 * Keeps user-scoped, sync-enabled preferences under the name "UserController" and queues profile
 * photo uploads as jobs. The constructor subscribes to UserLoggedInEvent on the event bus. Each
 * such event goes through onEvent to the onUserLoggedIn hook, which is empty here so that
 * subclasses can override it.
 */
package com.path.base.controllers;

import android.net.Uri;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.user.UploadProfilePhotoJob;

import de.greenrobot.event.EventBus;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BaseUserController extends BasePreferencesController {

    protected final JobManager jobManager;
    protected final EventBus eventBus;

    @Inject
    public BaseUserController(UserSession userSession, EventBus eventBus, JobManager jobManager){
        super(userSession, eventBus);
        this.jobManager = jobManager;
        this.eventBus = eventBus;
        eventBus.register(this, UserLoggedInEvent.class);
    }

    /**
     * Queues the upload job, then in the same call reports the attached stickers to the
     * StoreController looked up from App, without waiting for the job's outcome.
     */
    public void uploadProfilePhoto(Uri uri, Collection<StickerController.StickerSerializableInfo> stickers) {
        jobManager.addJob(new UploadProfilePhotoJob(uri));
        App.get(StoreController.class).onStickersUsed(stickers);
    }

    protected void onUserLoggedIn(){
    }

    @Override
    protected String getPreferenceName(){
        return "UserController";
    }

    @Override
    protected boolean isUserScoped(){
        return true;
    }

    @Override
    protected boolean isSyncEnabled() {
        return true;
    }

    @Override
    public void onEvent(UserLoggedInEvent event) {
        onUserLoggedIn();
    }

}
