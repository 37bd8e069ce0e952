/*
 * Runnable that applies a new message to its conversation and persists the result. The
 * onNewMessage result is written into the shared AtomicBoolean, so whoever holds that flag can
 * read it after the run.
 */
package com.path.controllers.message;

import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;

import java.util.concurrent.atomic.AtomicBoolean;

class MessageController$2 implements Runnable {
    final MessageController messageController;
    final AtomicBoolean changed;
    final Conversation conversation;
    final Message message;

    MessageController$2(MessageController messageController, Conversation conversation, AtomicBoolean changed, Message message) {
        this.messageController = messageController;
        this.conversation = conversation;
        this.changed = changed;
        this.message = message;
    }

    @Override
    public void run() {
        // With a null conversation nothing is saved or updated, and the flag keeps its previous
        // value.
        if (this.conversation != null) {
            this.changed.set(this.conversation.onNewMessage(this.message));
            if (this.changed.get()) {
                // The conversation is updated only when onNewMessage reported a change. The
                // message is saved in either case.
                this.messageController.conversationModel.update(this.conversation);
            }
            this.messageController.messageModel.save(this.message);
        }
    }
}
