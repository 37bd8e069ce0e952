package com.path.jobs.messaging;

import com.path.PaperboyWebServiceClient;
import com.path.base.events.user.FetchedUserEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.events.user.UserAddedEvent;
import com.path.events.user.UserNotFoundEvent;
import com.path.model.BaseUserModel;
import com.path.server.path.response2.AddContactResponse;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Looks up a user by phone number or user id, stores the result and announces it; any failure
 * posts UserNotFoundEvent and the job is not retried.
 */
public class AddContactJob extends PathBaseJob {

    public static AddContactJob create(String phoneNumber) {
        AddContactJob job = new AddContactJob();
        job.phone = phoneNumber;
        return job;
    }

    private String userId;
    private String phone;
    @Inject BaseUserModel userModel;

    private AddContactJob() {
        super(new Params(JobPriority.USER_FACING).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        AddContactResponse response;
        // The phone number wins when both fields are set; with neither set the job throws, which
        // leads to UserNotFoundEvent.
        if (!StringUtils.isEmpty(phone)) {
            response = getWebServiceClient(PaperboyWebServiceClient.class).lookupByPhone(phone);
        } else if (!StringUtils.isEmpty(userId)) {
            response = getWebServiceClient(PaperboyWebServiceClient.class).lookupById(userId);
        } else {
            throw new RuntimeException("No data provided");
        }

        // An invalid response is turned into a throw so that it reaches shouldReRunOnThrowable and
        // is reported as not found.
        if (!response.isValid()) {
            throw new RuntimeException("Invalid response");
        }

        // The user is saved before the events are posted, so listeners can read it back from the
        // model.
        userModel.save(response.getUser());
        eventBus.post(new UserAddedEvent(response.getUser()));
        eventBus.post(new FetchedUserEvent(response.getUser()));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        eventBus.post(new UserNotFoundEvent(userId, phone));
        return false;
    }
}
