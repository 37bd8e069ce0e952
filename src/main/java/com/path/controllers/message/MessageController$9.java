/*
 * Runnable that saves a list of conversation nodes and then the given conversation through the
 * controller's conversation model, in that order.
 */
package com.path.controllers.message;

import com.path.server.path.model2.Conversation;

import java.util.List;

class MessageController$9 implements Runnable {
    final /* synthetic */ Conversation conversation;
    final /* synthetic */ List nodes;
    final /* synthetic */ MessageController messageController;

    MessageController$9(MessageController messageController, List nodes, Conversation conversation) {
        this.messageController = messageController;
        this.nodes = nodes;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        // The nodes go first, so if their save throws, the conversation itself is not saved.
        this.messageController.conversationModel.saveAll(this.nodes);
        this.messageController.conversationModel.save(this.conversation);
    }
}
