package com.path.jobs.messaging;

import com.path.controllers.message.SyncInterface;

/**
 * The user left a conversation's screen. After the chat jobs queued before it, the conversation
 * stops being the shown one, so its new messages count as unread again.
 */
public class LeaveConversationJob extends ChatJob {
    private final long conversationId;

    public LeaveConversationJob(long conversationId) {
        super(BaseChatJob$Priority.MID);
        this.conversationId = conversationId;
    }

    @Override
    void performSync(SyncInterface xmppInterface) {
        messageController.clearPendingConversation((int) conversationId);
    }

    @Override
    boolean isBackOffExempt() {
        return true;
    }

    @Override
    void markCancelled() {
    }
}
