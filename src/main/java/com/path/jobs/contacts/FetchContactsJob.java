/*
 * Job that syncs the contact list. It hands the network client to FetchContactHelper, which does
 * the merging and saving, and posts a successful PeopleUpdatedEvent when the helper returns a map.
 * Any failure is logged, rethrown and retried, and onCancel reports a failed sync.
 */
package com.path.jobs.contacts;

import com.path.PaperboyWebServiceClient;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.Ln;
import com.path.controllers.PaperboyUserController;
import com.path.events.messaging.PeopleUpdatedEvent;
import com.path.model.ConversationModel;
import com.path.model.PaperboyUserModel;
import com.path.server.path.model2.User;

import java.util.Map;

import javax.inject.Inject;

public class FetchContactsJob extends PathBaseJob {
    @Inject protected transient PaperboyUserController userController;
    @Inject protected transient ConversationModel conversationModel;
    @Inject protected transient PaperboyUserModel userModel;
    @Inject protected transient FetchContactHelper fetchContactHelper;
    
    public FetchContactsJob(boolean force) {
        // A forced fetch runs at medium data-refresh priority instead of friend-list priority; in
        // both cases the job needs the network.
        super(new Params(force ? JobPriority.DATA_REFRESH_MEDIUM : JobPriority.FRIEND_LIST_REFRESH).requireNetwork());
    }
    
    @Override
    public void onAdded() {
        Ln.d("fetch contacts list job is added");
    }
    
    @Override
    public void onRun() {
        try {
            Map<String, User> usersToSave = fetchContactHelper.fetchContacts(getWebServiceClient(PaperboyWebServiceClient.class));
            // A null result means the server sent no user map, so no update event is posted.
            if (usersToSave != null) {
                eventBus.post(new PeopleUpdatedEvent(true));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Rethrowing after the log lets the queue see the failure and consult
            // shouldReRunOnThrowable.
            throw t;
        }
    }
    
    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        // Every throwable leads to a retry.
        return true;
    }
    
    @Override
    protected void onCancel() {
        // On cancel, the failed sync is reported to the controller and PeopleUpdatedEvent(false)
        // is posted.
        userController.onContactsSynced(false);
        eventBus.post(new PeopleUpdatedEvent(false));
    }
}
