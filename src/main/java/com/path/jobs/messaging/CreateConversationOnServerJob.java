package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.common.util.guava.Lists;
import com.path.controllers.message.SyncInterface;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.Xmpp400Exception;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.RecordStatus;

import javax.inject.Inject;

/**
 * a job to create a conversation on the server.
 */
public class CreateConversationOnServerJob extends ChatJob {

    @Inject transient ConversationModel conversationModel;

    /**
     * When null, every conversation from listNew is processed.
     */
    Long convId;

    public CreateConversationOnServerJob(Conversation conversation) {
        super(BaseChatJob$Priority.HIGH);
        this.convId = conversation.getId();
    }

    public CreateConversationOnServerJob(Long conversationId) {
        super(BaseChatJob$Priority.HIGH);
        this.convId = conversationId;
    }

    /**
     * Leaves convId null, so all new conversations are processed.
     */
    public CreateConversationOnServerJob() {
        super(BaseChatJob$Priority.HIGH);
    }

    @Override
    void performSync(SyncInterface xmppInterface) throws RemoteException, ParcelableException {
        Iterable<Conversation> conversations;
        if (convId == null) {
            conversations = conversationModel.listNew();
        } else {
            conversations = conversationModel.getByIds(Lists.newArrayList(convId));
        }

        for (Conversation conversation: conversations){
            // The loop stops at the first null or non-NEW conversation; later entries are not
            // created even if they are NEW.
            if (conversation!=null && conversation.getRecordStatus() == RecordStatus.NEW) {
                try {
                    xmppInterface.createConversationIfMissing(conversation);
                } catch (Xmpp400Exception exception) {
                    conversation.setRecordStatus(RecordStatus.CANCELLED);
                    conversationModel.save(conversation);
                    eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, conversation.getId()));
                }
            } else {
                break;
            }
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {

    }
}
