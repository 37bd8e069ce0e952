/*
 * Runnable that forwards a map of ambient presence updates, unchanged, to the controller's
 * sendBulkAmbientPresenceUpdate. The map's contents are read when the runnable runs, not when it
 * is built.
 */
package com.path.controllers.message;

import java.util.Map;

class MessageController$33 implements Runnable {
    final MessageController messageController;
    final Map updates;

    MessageController$33(MessageController messageController, Map updates) {
        this.messageController = messageController;
        this.updates = updates;
    }

    @Override
    public void run() {
        this.messageController.sendBulkAmbientPresenceUpdate(this.updates);
    }
}
