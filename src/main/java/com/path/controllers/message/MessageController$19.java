/*
 * Dialog click listener that turns off calling with a phone number, then passes the captured
 * conversation id and a null phone number to MessageController.access$5100. It ignores which
 * button was clicked.
 */
package com.path.controllers.message;

import android.content.DialogInterface;

class MessageController$19 implements DialogInterface.OnClickListener {
    final MessageController this$0;
    final long val$conversationId;

    MessageController$19(MessageController this$0, long j) {
        this.this$0 = this$0;
        this.val$conversationId = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.setCallWithPhoneNumber(false);
        MessageController.access$5100(this.this$0, this.val$conversationId, null);
    }
}
