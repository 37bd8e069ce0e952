package com.path.controllers.message;

import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;

import java.util.concurrent.atomic.AtomicBoolean;

class MessageController$2 implements Runnable {
    final MessageController this$0;
    final AtomicBoolean val$changed;
    final Conversation val$conversation;
    final Message val$message;

    /**
     * The AtomicBoolean is shared with the caller, which can read whether the conversation changed
     * once run finishes.
     */
    MessageController$2(MessageController this$0, Conversation conversation, AtomicBoolean atomicBoolean, Message message) {
        this.this$0 = this$0;
        this.val$conversation = conversation;
        this.val$changed = atomicBoolean;
        this.val$message = message;
    }

    @Override
    public void run() {
        // With no conversation, nothing is stored, not even the message.
        if (this.val$conversation != null) {
            this.val$changed.set(this.val$conversation.onNewMessage(this.val$message));
            // The conversation is rewritten only when onNewMessage reports a change; the message
            // is saved either way.
            if (this.val$changed.get()) {
                this.this$0.conversationModel.update(this.val$conversation);
            }
            this.this$0.messageModel.save(this.val$message);
        }
    }
}
