package com.path.controllers.message;

import com.path.messagebase.payloads.presence.BatteryAmbientPayload;

class MessageController$32 implements Runnable {
    final MessageController this$0;
    final float val$batteryLevel;

    MessageController$32(MessageController this$0, float f) {
        this.this$0 = this$0;
        this.val$batteryLevel = f;
    }

    @Override
    public void run() {
        // The battery level is passed on as captured, with no scaling or range check.
        this.this$0.sendAmbientPresenceUpdate(new BatteryAmbientPayload(this.val$batteryLevel));
    }
}
