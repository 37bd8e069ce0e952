/*
 * Runnable that builds a CallPayload whose text comes from the app's video_message_text string
 * resource. It sends the payload to the captured conversation through the controller's
 * sendMessage.
 */
package com.path.controllers.message;

import com.path.R;
import com.path.base.App;
import com.path.messagebase.payloads.CallPayload;
import com.path.messagebase.payloads.PathPayload;

class MessageController$21 implements Runnable {
    final MessageController messageController;
    final long conversationId;
    final String phoneNumber;

    /**
     * The constructor takes the phone number before the conversation id.
     */
    MessageController$21(MessageController messageController, String phoneNumber, long conversationId) {
        this.messageController = messageController;
        this.phoneNumber = phoneNumber;
        this.conversationId = conversationId;
    }

    @Override
    public void run() {
        CallPayload callPayload = new CallPayload();
        callPayload.setText(App.getInstance().getResources().getString(R.string.video_message_text));
        // A null phone number leaves the payload's phone number unset instead of setting it to
        // null.
        if (this.phoneNumber != null) {
            callPayload.setPhoneNumber(this.phoneNumber);
        }
        this.messageController.sendMessage(this.conversationId, callPayload);
    }
}
