/*
 * Looks up one messageable by jabber id on a job that needs the network, and announces the result
 * on the event bus. create is the only way to build it, and messageableModel is filled by
 * injection under id 145. onRun either forces a fetch or reads through the model, then posts a
 * FetchedUserEvent or a FetchedPlaceEvent depending on the returned type.
 */
package com.path.base.jobs.messageable;

import com.path.server.path.model2.Messageable$Type;
import com.path.base.events.place.FetchedPlaceEvent;
import com.path.base.events.user.FetchedUserEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.BaseMessageableModel;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;

import javax.inject.Inject;

public class FetchMessageableJob extends PathBaseJob {
    @Inject
    transient BaseMessageableModel messageableModel;

    private final String jabberId;
    private final boolean refreshIfExists;
    private final Messageable$Type typeHint;


    private FetchMessageableJob(String jabberId, boolean refreshIfExists, Messageable$Type typeHint) {
        super(new Params(JobPriority.FETCH_USER).requireNetwork());
        this.jabberId = jabberId;
        this.refreshIfExists = refreshIfExists;
        this.typeHint = typeHint;
    }

    public static FetchMessageableJob create(String jabberId, boolean refreshIfExists, Messageable$Type typeHint){
        return new FetchMessageableJob(jabberId, refreshIfExists, typeHint);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // With refreshIfExists true, the model's fetchMessageable is called; otherwise
        // getMessageable is called with true as its second argument. Both receive typeHint, which
        // may steer the lookup.
        Messageable messageable = refreshIfExists? messageableModel.fetchMessageable(jabberId, typeHint) : messageableModel.getMessageable(jabberId, true, typeHint);
        // A null result posts no event.
        if(messageable != null) {

            // Types other than USER and PLACE fall through without posting anything, and the casts
            // rely on each type matching its class.
            switch (messageable.getType()) {
                case USER:
                    eventBus.post(new FetchedUserEvent((User)messageable));
                    break;

                case PLACE:
                    eventBus.post(new FetchedPlaceEvent((FoursquarePlace)messageable));
                    break;

            }
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
