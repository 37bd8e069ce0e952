package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.controllers.message.MessageController;
import com.path.controllers.message.SyncInterface;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.RecordStatus;

import javax.inject.Inject;

/**
 * fetches a single conversation by its node id.
 */
public class FetchConversationJob extends ChatJob {
    @Inject transient ConversationModel conversationModel;
    /**
     * Declared with the same name as BaseChatJob's field; this class's code uses this injected
     * instance.
     */
    @Inject transient MessageController messageController;

    String nodeId;
    public FetchConversationJob(String nodeId) {
        super(BaseChatJob$Priority.HIGH);
        this.nodeId = nodeId;
    }

    @Override
    void performSync(SyncInterface xmppInterface) throws RemoteException, ParcelableException {
        PathConversationNode conversationNode = xmppInterface.getConversation(nodeId);
        // The node is processed first so that the lookup by nodeId below finds the stored
        // conversation.
        messageController.onConversationNode(conversationNode);
        Conversation conversation = conversationModel.findByNodeId(nodeId);
        // If processing stored nothing for this node, no fetched callback is made.
        if (conversation != null) {
            messageController.onConversationFetched(conversation.getId());
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {
        // Looks the conversation up again; nothing is cancelled when it was never stored locally.
        Conversation conversation = conversationModel.findByNodeId(nodeId);
        if (conversation != null && conversation.getId()!=null) {
            conversation.setRecordStatus(RecordStatus.CANCELLED);
            conversationModel.save(conversation);
            eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, conversation.getId()));
        }
    }
}
