package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.controllers.message.ConversationNotReadyException;
import com.path.controllers.message.SyncInterface;
import com.path.controllers.message.SyncInterface$LoadHistoryResponse;
import com.path.events.messaging.FetchedConversationHistoryEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.ConversationModel;
import com.path.model.MessageModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.RecordStatus;

import javax.inject.Inject;

/**
 * Loads older messages of one conversation page by page and records when the start of the history
 * is reached.
 */
public class FetchConversationHistoryJob extends ChatJob {

    @Inject ConversationModel conversationModel;
    @Inject MessageModel messageModel;

    private Conversation conversation;

    public FetchConversationHistoryJob(Conversation conversation) {
        super(BaseChatJob$Priority.HIGH);
        this.conversation = conversation;
    }

    @Override
    void performSync(SyncInterface xmppInterface) throws RemoteException, ConversationNotReadyException, ParcelableException {
        try {
            Message oldestMessage = messageModel.findOldestMessage(conversation.getId());
            // No local messages plus a cached empty flag means nothing is fetched and no event is
            // posted.
            if (oldestMessage != null || !conversation.hasCachedEmptyConversationFlag()) {
                // A null cursor means the load starts from the newest end.
                String beforeString = null;
                if (oldestMessage != null) {
                    if (oldestMessage.getId().equals(conversation.getFirstMessageId())) { // aka: we've reached the end of the road
                        eventBus.post(new FetchedConversationHistoryEvent(true, conversation.getId(), false));
                        return;
                    } else {
                        beforeString = oldestMessage.getTimestampString();
                    }
                }

                SyncInterface$LoadHistoryResponse response = xmppInterface.loadHistory(conversation, beforeString);


                if (response.isComplete()) {
                    // A complete response clears the first message id.
                    conversation.setFirstMessageId(null);
                } else {
                    PathMessage pathMessage = response.getMessage();
                    if (pathMessage != null) {
                        conversation.setFirstMessageId(pathMessage.getItemId());
                    } else if (oldestMessage != null) {
                        //if full archive returns nothing we know that first message is in database and fetch is complete.
                        conversation.setFirstMessageId(oldestMessage.getId());
                    } else {
                        // No messages locally or on the server: flag the conversation as empty so
                        // later runs skip the fetch.
                        conversation.setCachedEmptyConversationFlag(true);
                    }
                }

                conversationModel.save(conversation);
                boolean newMessages = false;
                if (response.getMessage()!=null) {
                    // True when there were no local messages, or when the server's oldest message
                    // differs from the local oldest.
                    newMessages = oldestMessage == null || !oldestMessage.getId().equals(response.getMessage().getItemId());
                }
                eventBus.post(new FetchedConversationHistoryEvent(true, conversation.getId(), newMessages));
            }
        } catch (Throwable throwable) {
            // Posts a failure event, then rethrows so that BaseChatJob's failure handling still
            // runs.
            eventBus.post(new FetchedConversationHistoryEvent(false, conversation.getId(), false));
            throw throwable;
        }

    }

    @Override
    boolean isBackOffExempt() {
        // Only evaluated while backing off, so listeners get a failure event just before onRun
        // throws.
        eventBus.post(new FetchedConversationHistoryEvent(false, conversation.getId(), false));
        return false;
    }

    @Override
    void markCancelled() {
        if (conversation != null && conversation.getId()!=null) {
            conversation.setRecordStatus(RecordStatus.CANCELLED);
            conversationModel.save(conversation);
            eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, conversation.getId()));
        }
    }
}
