/*
 * Runnable that marks the captured message's content as played and persists it through the
 * controller's message model.
 */
package com.path.controllers.message;

import com.path.server.path.model2.Message;

class MessageController$11 implements Runnable {
    final MessageController messageController;
    final Message message;

    MessageController$11(MessageController messageController, Message message) {
        this.messageController = messageController;
        this.message = message;
    }

    @Override
    public void run() {
        // The flag is set before the save so that the stored copy includes it.
        this.message.setContentPlayed(true);
        this.messageController.messageModel.save(this.message);
    }
}
