/*
 * Wraps an online-presence update in a Runnable, so the caller decides when and on which thread it
 * is sent; the controller is its only state.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.presence.OnlineAmbientPayload;

class MessageController$30 implements Runnable {
    /**
     * Set once by the constructor; run dereferences it, so a null controller fails only when the
     * task runs.
     */
    final MessageController messageController;

    MessageController$30(MessageController messageController) {
        this.messageController = messageController;
    }

    @Override
    public void run() {
        // Each run sends a new OnlineAmbientPayload through sendAmbientPresenceUpdate.
        this.messageController.sendAmbientPresenceUpdate(new OnlineAmbientPayload());
    }
}
