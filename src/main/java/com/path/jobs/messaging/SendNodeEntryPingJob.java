/*
 * Sends a node entry ping for one conversation. If the conversation is not ready, it queues one
 * more attempt with retrying turned off, so each ping gets at most two attempts.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.common.util.bugs.ErrorReporting;
import com.path.controllers.message.ConversationNotReadyException;
import com.path.controllers.message.MessageController;
import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.server.path.model2.Conversation;

import javax.inject.Inject;

public class SendNodeEntryPingJob extends ChatJob {
    private final Conversation conversation;
    /**
     * True for jobs made through the public constructor and false for the single retry.
     */
    private final boolean canRetry;

    /**
     * Filled by the injector's SendNodeEntryPingJob method and used to queue the retry.
     */
    @Inject transient MessageController messageController;

    public SendNodeEntryPingJob(final Conversation conversation) {
        this(conversation, true);
    }

    private SendNodeEntryPingJob(final Conversation conversation, final boolean canRetry) {
        super(BaseChatJob$Priority.MID);
        this.conversation = conversation;
        this.canRetry = canRetry;
    }

    @Override
    void performSync(SyncInterface messageService) throws RemoteException, ParcelableException {
        try {
            messageService.sendNodeEntryPing(conversation);
        } catch (ConversationNotReadyException cnre) {
            // A second ConversationNotReadyException is swallowed and the ping is dropped.
            if (canRetry) {
                messageController.addJob(new SendNodeEntryPingJob(conversation, false));
            }
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {
        // Cancellation only reports the failure.
        ErrorReporting.report("Couldn't send node entry ping");
    }
}
