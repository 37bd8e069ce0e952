package com.path.controllers.message;

class MessageController$CheckConnectionJob$1 implements Runnable {
    final /* synthetic */ MessageController$CheckConnectionJob this$0;

    MessageController$CheckConnectionJob$1(MessageController$CheckConnectionJob messageController$CheckConnectionJob) {
        this.this$0 = messageController$CheckConnectionJob;
    }

    @Override
    public void run() {
        // inBackground is cleared only if disconnect returns normally; any Throwable is dropped
        // silently.
        try {
            this.this$0.messageController.xmppClient.disconnect();
            this.this$0.messageController.inBackground = false;
        } catch (Throwable th) {
        }
    }
}
