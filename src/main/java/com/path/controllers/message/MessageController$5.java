/*
 * Runnable that disconnects the controller's XMPP client and clears its background flag. Any
 * Throwable from the disconnect is swallowed, and inBackground then keeps its old value.
 */
package com.path.controllers.message;

class MessageController$5 implements Runnable {
    final /* synthetic */ MessageController messageController;

    MessageController$5(MessageController messageController) {
        this.messageController = messageController;
    }

    @Override
    public void run() {
        try {
            this.messageController.xmppClient.disconnect();
            this.messageController.inBackground = false;
        } catch (Throwable th) {
        }
    }
}
