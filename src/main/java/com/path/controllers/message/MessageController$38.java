/*
 * Runnable that, for one conversation id, clears that conversation's simple notification, then
 * fetches the conversation and marks it as the one the controller should ensure, forcing a
 * reconnect if the controller is backing off.
 */
package com.path.controllers.message;

import com.path.base.App;
import com.path.server.path.model2.Conversation;
import com.path.util.PaperboyRichNotificationUtil;

class MessageController$38 implements Runnable {
    final /* synthetic */ MessageController this$0;
    final /* synthetic */ long val$conversationId;

    MessageController$38(MessageController messageController, long l) {
        this.this$0 = messageController;
        this.val$conversationId = l;
    }

    @Override
    public void run() {
        // The id is narrowed to int to serve as the notification id, so ids above
        // Integer.MAX_VALUE wrap, e.g. 4294967297 becomes 1.
        App.getInstance(PaperboyRichNotificationUtil.class).cancelSimpleNotification((int) this.val$conversationId);
        Conversation conversation = (Conversation) this.this$0.conversationModel.fetch(this.val$conversationId);
        // An id with no stored conversation leaves the controller's ensuring state and backoff
        // untouched.
        if (conversation != null) {
            this.this$0.ensuringJabberId = conversation.getNodeId();
            this.this$0.isEnsuringConversation = true;
            if (this.this$0.isBackingOff()) {
                this.this$0.resetBackOffAndConnect();
            }
        }
    }
}
