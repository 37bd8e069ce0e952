package com.path.controllers.message;

import com.path.messagebase.payloads.presence.MusicAmbientPayload;

class MessageController$34 implements Runnable {
    final MessageController this$0;
    final String val$summary;
    final String val$trackName;

    MessageController$34(MessageController this$0, String str, String str2) {
        this.this$0 = this$0;
        this.val$trackName = str;
        this.val$summary = str2;
    }

    @Override
    public void run() {
        // Track name and summary go to MusicAmbientPayload in that order, as captured at
        // construction.
        this.this$0.sendAmbientPresenceUpdate(new MusicAmbientPayload(this.val$trackName, this.val$summary));
    }
}
