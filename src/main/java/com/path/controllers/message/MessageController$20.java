/*
 * Dialog click listener that turns on calling with a phone number, then passes the captured
 * conversation id and phone number to MessageController.access$5100, whichever button was clicked.
 */
package com.path.controllers.message;

import android.content.DialogInterface;

class MessageController$20 implements DialogInterface.OnClickListener {
    final MessageController this$0;
    final long val$conversationId;
    final String val$phoneNumber;

    MessageController$20(MessageController this$0, long j, String str) {
        this.this$0 = this$0;
        this.val$conversationId = j;
        this.val$phoneNumber = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.setCallWithPhoneNumber(true);
        MessageController.access$5100(this.this$0, this.val$conversationId, this.val$phoneNumber);
    }
}
