package com.path.controllers.message;

import com.path.server.path.model2.Conversation;

import java.util.List;

/**
 * Stores the node conversations first, then the conversation itself.
 */
class MessageController$9 implements Runnable {
    final /* synthetic */ Conversation val$conversation;
    final /* synthetic */ List val$nodes;
    final /* synthetic */ MessageController this$0;

    MessageController$9(MessageController messageController, List list, Conversation conversation) {
        this.this$0 = messageController;
        this.val$nodes = list;
        this.val$conversation = conversation;
    }

    @Override
    public void run() {
        // The nodes go in before the conversation, whatever the list holds.
        this.this$0.conversationModel.saveAll(this.val$nodes);
        this.this$0.conversationModel.save(this.val$conversation);
    }
}
