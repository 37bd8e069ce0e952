/*
 * Resends messages through messageController.resendMessage. It takes messageModel.newMessages() by
 * default, or messageModel.listForConversation when a conversation id is set.
 */
package com.path.jobs.messaging;

import com.path.controllers.message.MessageController;
import com.path.controllers.message.SyncInterface;
import com.path.model.MessageModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;

import de.greenrobot.dao.LazyList;

import javax.inject.Inject;

public class SendPendingMessagesJob extends ChatJob {
    @Inject transient MessageModel messageModel;
    @Inject transient MessageController messageController;

    /**
     * Null selects newMessages; any other value selects listForConversation(convId).
     */
    Long convId;

    public SendPendingMessagesJob() {
        super(BaseChatJob$Priority.HIGH);
        convId = null;
    }

    public SendPendingMessagesJob(Long convId) {
        super(BaseChatJob$Priority.HIGH);
        this.convId = convId;
    }

    public SendPendingMessagesJob(Conversation conversation) {
        super(BaseChatJob$Priority.HIGH);
        convId = conversation.getId();
    }

    @Override
    public String getItemKey() {
        return "SendPendingMessagesJob";
    }

    @Override
    void performSync(SyncInterface messageService) {
        LazyList<Message> list = null;
        try {
            if(convId == null) {
                list = messageModel.newMessages();
            }
            else {
                list = messageModel.listForConversation(convId);
            }
            for (Message message : list) {
                messageController.resendMessage(message);
            }
        } finally {
            // The greenDAO LazyList keeps its query cursor open until it is closed. The finally
            // block closes it even when a resend throws, and the null check covers a query that
            // threw before assigning list.
            if (list!=null) { list.close(); }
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
