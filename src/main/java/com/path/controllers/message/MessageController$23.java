/*
 * Runnable that sends a place to a conversation as a PlacePayload built from an id, a name and
 * boxed latitude and longitude, through MessageController.access$4900 with no extra payloads.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PlacePayload;

class MessageController$23 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;
    final Float val$latitude;
    final Float val$longitude;
    final String val$name;
    final String val$placeId;

    /**
     * The two strings map in order to place id and then name, and the two Floats map to latitude
     * and then longitude.
     */
    MessageController$23(MessageController this$0, long j, String str, String str2, Float f, Float f2) {
        this.this$0 = this$0;
        this.val$conversationId = j;
        this.val$placeId = str;
        this.val$name = str2;
        this.val$latitude = f;
        this.val$longitude = f2;
    }

    @Override
    public void run() {
        MessageController.access$4900(this.this$0, this.val$conversationId, new PlacePayload(this.val$placeId, this.val$name, this.val$latitude, this.val$longitude), new PathPayload[0]);
    }
}
