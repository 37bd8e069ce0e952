/*
 * Runnable that stores a conversation and, when asked, upserts its message count for the given
 * timestamp.
 */
package com.path.controllers.message;

import com.path.server.path.model2.Conversation;

import java.util.Date;

class MessageController$8 implements Runnable {
    final /* synthetic */ Conversation val$conversation;
    final /* synthetic */ MessageController this$0;
    final /* synthetic */ Date val$timestamp;
    final /* synthetic */ boolean val$upsertMessageCount;

    MessageController$8(MessageController messageController, Conversation conversation, boolean z, Date date) {
        this.this$0 = messageController;
        this.val$conversation = conversation;
        this.val$upsertMessageCount = z;
        this.val$timestamp = date;
    }

    @Override
    public void run() {
        // A null id marks a conversation not yet stored. The related conversations from
        // conversationsToSave are saved first, before the conversation itself.
        if (this.val$conversation.getId() == null) {
            this.this$0.conversationModel.saveAll(this.this$0.conversationsToSave(this.val$conversation));
        }
        this.this$0.conversationModel.save(this.val$conversation);
        // This needs getId() to be non-null at this point. For a conversation that started with no
        // id, only the saves above can have set it; otherwise longValue() throws.
        if (this.val$upsertMessageCount) {
            this.this$0.messageModel.upsertMessageCount(this.val$conversation.getId().longValue(), this.val$timestamp);
        }
    }
}
