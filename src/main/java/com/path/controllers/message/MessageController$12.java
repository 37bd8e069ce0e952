/*
 * Runnable that keeps a conversation and an include-messages flag, then passes both with the
 * owning controller to MessageController.access$5300 when run.
 */
package com.path.controllers.message;

import com.path.server.path.model2.Conversation;

class MessageController$12 implements Runnable {
    final MessageController this$0;
    final Conversation val$conversation;
    final boolean val$includeConversationMessages;

    MessageController$12(MessageController this$0, Conversation conversation, boolean z) {
        this.this$0 = this$0;
        this.val$conversation = conversation;
        // The constructor's boolean z is stored as the include-messages flag.
        this.val$includeConversationMessages = z;
    }

    @Override
    public void run() {
        MessageController.access$5300(this.this$0, this.val$conversation, this.val$includeConversationMessages);
    }
}
