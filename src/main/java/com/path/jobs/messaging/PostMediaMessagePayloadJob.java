/*
 * Persisted, network-requiring job that uploads a stored message through the web service client.
 * It then marks the message SYNC in the message model and posts an UpdatedMessageEvent.
 */
package com.path.jobs.messaging;

import com.path.PaperboyWebServiceClient;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.events.messaging.UpdatedMessageEvent;
import com.path.model.MessageModel;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.RecordStatus;

import javax.inject.Inject;

public class PostMediaMessagePayloadJob extends PathBaseJob {
    /**
     * Set only after both the upload and the model update succeed. A throw from the event post
     * after that point does not re-run the upload; a failure before it does.
     */
    private boolean sent = false;
    /**
     * Only the id is kept; the message is reloaded from messageModel when the job runs.
     */
    String messageId;

    /**
     * Marked transient, so Java serialization of the job skips it; the injector fills it.
     */
    @Inject transient MessageModel messageModel;

    public PostMediaMessagePayloadJob(Message message) {
        super(new Params(JobPriority.HIGH).requireNetwork().persist());
        this.messageId = message.getId();
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() throws Exception {
        Message message = messageModel.getById(messageId);
        ((PaperboyWebServiceClient)getWebServiceClient()).uploadMessage(message);
        message.setRecordStatus(RecordStatus.SYNC);
        messageModel.update(message);
        sent = true;
        eventBus.post(new UpdatedMessageEvent(message));
    }

    @Override
    protected void onCancel() {}

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        return !sent;
    }
}
