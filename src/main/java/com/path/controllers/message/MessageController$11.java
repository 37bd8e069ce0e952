package com.path.controllers.message;

import com.path.server.path.model2.Message;

class MessageController$11 implements Runnable {
    final MessageController this$0;
    final Message val$message;

    MessageController$11(MessageController this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    @Override
    public void run() {
        // The flag is set before saving, so the stored message records that its content was
        // played.
        this.val$message.setContentPlayed(true);
        this.this$0.messageModel.save(this.val$message);
    }
}
