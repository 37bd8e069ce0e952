package com.path.controllers.message;

import java.util.Map;

class MessageController$33 implements Runnable {
    final MessageController this$0;
    final Map val$updates;

    MessageController$33(MessageController this$0, Map map) {
        this.this$0 = this$0;
        this.val$updates = map;
    }

    @Override
    public void run() {
        // The caller's map is held by reference until the task runs.
        this.this$0.sendBulkAmbientPresenceUpdate(this.val$updates);
    }
}
