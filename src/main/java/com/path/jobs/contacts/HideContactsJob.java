/*
 * Job that hides contacts. onAdded changes the local users at once, onRun asks the server to hide
 * them, failures are retried, and onCancel sets the local contact state back.
 */
package com.path.jobs.contacts;

import com.path.PaperboyWebServiceClient;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.controllers.PaperboyUserController;
import com.path.events.messaging.PeopleUpdatedEvent;
import com.path.model.PaperboyUserModel;
import com.path.server.path.model2.User;

import java.util.List;

import javax.inject.Inject;

public class HideContactsJob extends PathBaseJob {
    private List<String> userIds;
    @Inject transient PaperboyUserController userController;
    @Inject transient PaperboyUserModel userModel;
    
    public HideContactsJob(List<String> userIds) {
        // The injected fields are transient, which keeps them out of Java serialization; userIds
        // is not transient.
        super(new Params(JobPriority.MEDIUM_HIGH).requireNetwork().persist());
        this.userIds = userIds;
    }

    @Override
    public void onAdded() {
        List<User> users = userModel.getByIds(userIds);
        for (User user : users) {
            // Contact state 0 is written locally before the server call, so the people list
            // updates at once; onCancel undoes it.
            user.setContactState(0);
        }
        userModel.saveAll(users);
        eventBus.post(new PeopleUpdatedEvent(true));
    }

    @Override
    public void onRun() {
        getWebServiceClient(PaperboyWebServiceClient.class).hideContacts(userIds);
    }

    @Override
    protected void onCancel() {
        List<User> users = userModel.getByIds(userIds);
        for (User user : users) {
            // Cancellation sets state 1 for every listed user, whatever state the user held before
            // the hide.
            user.setContactState(1);
        }
        userModel.saveAll(users);
        eventBus.post(new PeopleUpdatedEvent(true));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every failure is retried.
        return true;
    }
}
