/*
 * Shares the user's location in a conversation as a MapPayload with one person entry holding the
 * user id and coordinates. Without an existing message, the payload goes to
 * MessageController.access$4900 as a fresh send. With one, the entry is merged into that message's
 * stored map payload under its lock and the message is saved. The new payload is then wrapped in a
 * PathMessage for the conversation's recipient and passed with the message to
 * MessageController.access$5000.
 */
package com.path.controllers.message;

import android.location.Location;

import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MapPayload.Person;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;

class MessageController$37 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;
    final Location val$location;
    final Message val$message;

    MessageController$37(MessageController this$0, Location location, Message message, long j) {
        this.this$0 = this$0;
        this.val$location = location;
        this.val$message = message;
        this.val$conversationId = j;
    }

    @Override
    public void run() {
        MapPayload payload = new MapPayload();
        MapPayload.Person person = new MapPayload.Person();
        person.setPersonId(this.this$0.userSession.getUserId());
        // Coordinates are stored as strings by appending each double to an empty string.
        person.setLatitude("" + this.val$location.getLatitude());
        person.setLongitude("" + this.val$location.getLongitude());
        payload.getPersonList().add(person);
        if (this.val$message != null) {
            // The new payload takes the existing message's id as its item id before it is merged
            // and sent.
            payload.setItemId(this.val$message.getId());
            MapPayload previousPayload = this.val$message.getPayloadAsMap();
            try {
                this.val$message.lock();
                previousPayload.updateWith(payload);
                this.val$message.setPayload(previousPayload);
            } finally {
                // Unlocking in finally releases the message lock even if updateWith or setPayload
                // throws.
                this.val$message.unlock();
            }
            this.this$0.messageModel.save(this.val$message);
            // The PathMessage carries only the new person entry, not the merged payload that was
            // saved.
            PathMessage pathMessage = new PathMessage(this.this$0.getRecipient((Conversation) this.this$0.conversationModel.find(Long.valueOf(this.val$conversationId))), payload);
            MessageController.access$5000(this.this$0, this.val$conversationId, pathMessage, this.val$message);
        } else {
            MessageController.access$4900(this.this$0, this.val$conversationId, payload, new PathPayload[0]);
        }
    }
}
