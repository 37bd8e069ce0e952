/*
 * Runnable that passes a new OkPayload for the captured conversation id to
 * MessageController.access$4900, with an empty array of additional payloads.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.OkPayload;
import com.path.messagebase.payloads.PathPayload;

class MessageController$17 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;

    MessageController$17(MessageController this$0, long j) {
        this.this$0 = this$0;
        this.val$conversationId = j;
    }

    @Override
    public void run() {
        MessageController.access$4900(this.this$0, this.val$conversationId, new OkPayload(), new PathPayload[0]);
    }
}
