/*
 * Runnable that passes a new NudgePayload for the captured conversation id to
 * MessageController.access$4900, with an empty array of additional payloads.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.NudgePayload;
import com.path.messagebase.payloads.PathPayload;

class MessageController$22 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;

    MessageController$22(MessageController this$0, long j) {
        this.this$0 = this$0;
        this.val$conversationId = j;
    }

    @Override
    public void run() {
        MessageController.access$4900(this.this$0, this.val$conversationId, new NudgePayload(), new PathPayload[0]);
    }
}
