/*
 * Runnable that passes a pending read-receipt map, already detached from the controller, to
 * MessageController.access$5500. The MessageController$4 runnable submits it through
 * ThreadUtil.executeNoNetwork.
 */
package com.path.controllers.message;

import java.util.Map;

class MessageController$4$1 implements Runnable {
    final /* synthetic */ MessageController$4 this$1;
    final /* synthetic */ Map val$pending;

    MessageController$4$1(MessageController$4 messageController$4, Map map) {
        this.this$1 = messageController$4;
        this.val$pending = map;
    }

    @Override
    public void run() {
        MessageController.access$5500(this.this$1.messageController, this.val$pending);
    }
}
