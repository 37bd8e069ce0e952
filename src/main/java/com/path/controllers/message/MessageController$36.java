/*
 * Runnable that sends a TypingPayload carrying the typing flag for the captured source id through
 * MessageController.access$4900, with no extra payloads.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.TypingPayload;

class MessageController$36 implements Runnable {
    final MessageController this$0;
    final int val$sourceId;
    final boolean val$typing;

    /**
     * The constructor takes the flag z first and the source id i second.
     */
    MessageController$36(MessageController this$0, boolean z, int i) {
        this.this$0 = this$0;
        this.val$typing = z;
        this.val$sourceId = i;
    }

    @Override
    public void run() {
        TypingPayload typingPayload = new TypingPayload();
        typingPayload.setStatus(this.val$typing);
        MessageController.access$4900(this.this$0, this.val$sourceId, typingPayload, new PathPayload[0]);
    }
}
