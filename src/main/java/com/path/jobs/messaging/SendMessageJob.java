/*
 * Sends one chat message: either a non-persistent Message held in the job, or a stored message
 * looked up by id. A stored message is sent only if the connection id captured at construction
 * still matches and the record is NEW. After sending, the job saves the returned timestamp and a
 * new status and posts an UpdatedMessageEvent. For file payloads it also queues a
 * PostMediaMessagePayloadJob to upload the file. markCancelled marks a stored message CANCELLED.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.base.App;
import com.path.base.jobs.JobManager;
import com.path.common.util.Ln;
import com.path.controllers.message.ConversationNotReadyException;
import com.path.controllers.message.MessageController;
import com.path.controllers.message.SyncInterface;
import com.path.events.messaging.UpdatedMessageEvent;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PayloadWithFile;
import com.path.model.MessageModel;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.RecordStatus;

import java.util.Date;

import javax.inject.Inject;

public class SendMessageJob extends ChatJob {
    /**
     * Connection id at creation time, read from the MessageController that App returns;
     * performSync compares it with the current one.
     */
    long connectionId;
    String messageId;
    PathPayload[] otherPayloads;
    Message nonPersistentMessage;

    @Inject transient MessageModel messageModel;

    /**
     * Factories: by id at MID or MID_HIGH priority, or with a non-persistent message at MID.
     */
    public static SendMessageJob create(String messageId, PathPayload... otherPayloads) {
        return new SendMessageJob(messageId, BaseChatJob$Priority.MID, otherPayloads);
    }

    public static SendMessageJob create(Message nonPersistentMessage, PathPayload... otherPayloads) {
        return new SendMessageJob(nonPersistentMessage, otherPayloads);
    }

    public static SendMessageJob createMidHigh(String messageId, PathPayload... otherPayloads) {
        return new SendMessageJob(messageId, BaseChatJob$Priority.MID_HIGH, otherPayloads);
    }

    private SendMessageJob(BaseChatJob$Priority priority) {
        super(priority);
        connectionId = App.get(MessageController.class).getConnectionId();
    }

    private SendMessageJob(String messageId, BaseChatJob$Priority priority, PathPayload... otherPayloads) {
        this(priority);
        this.messageId = messageId;
        this.otherPayloads = otherPayloads;
    }

    private SendMessageJob(Message nonPersistentMessage, PathPayload... otherPayloads) {
        this(BaseChatJob$Priority.MID);
        this.nonPersistentMessage = nonPersistentMessage;
        this.otherPayloads = otherPayloads;
    }

    @Override
    void performSync(SyncInterface messageService) throws RemoteException, ConversationNotReadyException, ParcelableException {
        // Non-persistent messages skip the connection check, the status check and all model
        // updates.
        if(nonPersistentMessage != null) {
            messageService.sendMessage(nonPersistentMessage, otherPayloads);
            return;
        }
        // A reconnect since queueing changes the connection id. The job then returns without
        // sending and without touching the record, which stays NEW.
        if(connectionId != messageController.getConnectionId()){
            Ln.d("send message job was queued with another connection id. to preserve order, dropping message.");
            return;
        }

        Message messageToSend = messageModel.getById(messageId);

        // A missing message, or one in any other status such as SYNC, PENDING or CANCELLED, is
        // skipped. Once a run has saved the new status, a repeat run sends nothing.
        if (messageToSend == null || messageToSend.getRecordStatus() != RecordStatus.NEW) {
            return;
        }
        final PathPayload payload = messageToSend.getPayload();
        final Date timestamp = messageService.sendMessage(messageToSend, otherPayloads);
        // A null timestamp keeps the message's existing one.
        if (timestamp != null) {
            messageToSend.setTimestamp(timestamp);
        }
        // Messages with file payloads stay PENDING until PostMediaMessagePayloadJob uploads the
        // file and sets them to SYNC.
        if(payload instanceof PayloadWithFile) {
            messageToSend.setRecordStatus(RecordStatus.PENDING);
        }
        else {
            messageToSend.setRecordStatus(RecordStatus.SYNC);
        }

        messageModel.update(messageToSend);
        eventBus.post(new UpdatedMessageEvent(messageToSend));
        // Queued after the update, so the upload job, which reloads the message by id, finds the
        // saved record.
        if(payload instanceof PayloadWithFile) {
            App.get(JobManager.class).addJob(new PostMediaMessagePayloadJob(messageToSend));
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {
        // Only stored messages are marked; a non-persistent message has no record to update.
        if(nonPersistentMessage == null) {
            final Message messageToSend = messageModel.getById(messageId);

            if (messageToSend != null) {
                messageToSend.setRecordStatus(RecordStatus.CANCELLED);
                messageModel.update(messageToSend);
                eventBus.post(new UpdatedMessageEvent(messageToSend));
            }
        }
    }
}
