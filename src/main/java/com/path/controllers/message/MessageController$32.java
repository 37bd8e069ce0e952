/*
 * Runnable that sends the captured battery level as a BatteryAmbientPayload through the
 * controller's sendAmbientPresenceUpdate. The float is passed on as-is, with no range check here.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.presence.BatteryAmbientPayload;

class MessageController$32 implements Runnable {
    final MessageController messageController;
    final float batteryLevel;

    MessageController$32(MessageController messageController, float batteryLevel) {
        this.messageController = messageController;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public void run() {
        this.messageController.sendAmbientPresenceUpdate(new BatteryAmbientPayload(this.batteryLevel));
    }
}
