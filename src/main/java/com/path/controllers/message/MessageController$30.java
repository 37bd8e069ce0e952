package com.path.controllers.message;

import com.path.messagebase.payloads.presence.OnlineAmbientPayload;

class MessageController$30 implements Runnable {
    final MessageController this$0;

    MessageController$30(MessageController this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Each run sends a new OnlineAmbientPayload through sendAmbientPresenceUpdate.
        this.this$0.sendAmbientPresenceUpdate(new OnlineAmbientPayload());
    }
}
