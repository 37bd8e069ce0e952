/*
 * Runnable that, when run, passes the message captured at construction to the owning
 * MessageController's processMessage method.
 */
package com.path.controllers.message;

import com.path.server.path.model2.Message;

class MessageController$10 implements Runnable {
    final MessageController this$0;
    final Message val$message;

    MessageController$10(MessageController this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    @Override
    public void run() {
        this.this$0.processMessage(this.val$message);
    }
}
