/*
 * Job that sends phone numbers to the server to find and add matching users, then saves those
 * users. It posts a PeopleUpdatedEvent and a FindAndAddContactsEvent that carries the users found
 * and the numbers to invite. On failure it posts the FindAndAddContactsEvent with empty lists
 * instead and is not retried.
 */
package com.path.jobs.contacts;

import com.path.PaperboyWebServiceClient;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.guava.Lists;
import com.path.events.messaging.PeopleUpdatedEvent;
import com.path.events.user.FindAndAddContactsEvent;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.User;
import com.path.server.path.response2.FindAndAddContactsResponse;

import java.util.List;

import javax.inject.Inject;

public class FindAndAddContactsJob extends PathBaseJob {
    private final List<String> phoneNumbers;
    @Inject
    BaseUserModel userModel;

    public FindAndAddContactsJob(List<String> phoneNumbers) {
        // Runs at user-facing priority and only with network.
        super(new Params(JobPriority.USER_FACING).requireNetwork());

        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        PaperboyWebServiceClient webServiceClient = getWebServiceClient(PaperboyWebServiceClient.class);
        FindAndAddContactsResponse response = webServiceClient.findAndAddContacts(phoneNumbers);
        // Users are saved before the events are posted, so listeners that read the model see them.
        userModel.saveAll(response.getUsers().values());
        eventBus.post(new PeopleUpdatedEvent(true));
        FindAndAddContactsEvent event = new FindAndAddContactsEvent(response.getUsers().values(), response.getNumbersToInvite());
        eventBus.post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Listeners still get a FindAndAddContactsEvent, with empty lists, when the job fails.
        // Returning false means the job is not retried.
        FindAndAddContactsEvent event = new FindAndAddContactsEvent(Lists.<User>newArrayList(), Lists.<String>newArrayList());
        eventBus.post(event);
        return false;
    }
}
