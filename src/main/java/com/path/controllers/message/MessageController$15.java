/*
 * Runnable that wraps a text string in a TextPayload and passes it, for the captured conversation
 * id, to MessageController.access$4900 with an empty array of extra payloads.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.TextPayload;

class MessageController$15 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;
    final String val$msg;

    MessageController$15(MessageController this$0, long j, String str) {
        this.this$0 = this$0;
        this.val$conversationId = j;
        this.val$msg = str;
    }

    @Override
    public void run() {
        MessageController.access$4900(this.this$0, this.val$conversationId, new TextPayload(this.val$msg), new PathPayload[0]);
    }
}
