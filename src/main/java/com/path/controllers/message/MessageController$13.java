/*
 * Runnable that defers a fetchConversation call on the owning controller, carrying the
 * conversation and two flags.
 */
package com.path.controllers.message;

import com.path.server.path.model2.Conversation;

class MessageController$13 implements Runnable {
    final MessageController this$0;
    final Conversation val$conversation;
    final boolean val$excludeEmptyConversations;
    final boolean val$noCache;

    MessageController$13(MessageController this$0, Conversation conversation, boolean z, boolean z2) {
        this.this$0 = this$0;
        this.val$conversation = conversation;
        // Constructor argument z becomes the exclude-empty flag and z2 becomes the no-cache flag,
        // so swapping them at a call site changes the fetch that is requested.
        this.val$excludeEmptyConversations = z;
        this.val$noCache = z2;
    }

    @Override
    public void run() {
        this.this$0.fetchConversation(this.val$conversation, this.val$excludeEmptyConversations, this.val$noCache);
    }
}
