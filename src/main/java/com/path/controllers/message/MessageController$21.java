package com.path.controllers.message;

import com.path.R;
import com.path.base.App;
import com.path.messagebase.payloads.CallPayload;
import com.path.messagebase.payloads.PathPayload;

class MessageController$21 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;
    final String val$phoneNumber;

    MessageController$21(MessageController this$0, String str, long j) {
        this.this$0 = this$0;
        this.val$phoneNumber = str;
        this.val$conversationId = j;
    }

    @Override
    public void run() {
        CallPayload callPayload = new CallPayload();
        // The payload text comes from the video_message_text resource, resolved when the task
        // runs.
        callPayload.setText(App.getInstance().getResources().getString(R.string.video_message_text));
        // A null number leaves the payload's phone number unset rather than set to null.
        if (this.val$phoneNumber != null) {
            callPayload.setPhoneNumber(this.val$phoneNumber);
        }
        this.this$0.sendMessage(this.val$conversationId, callPayload);
    }
}
