package com.path.controllers.message;

class MessageController$5 implements Runnable {
    final /* synthetic */ MessageController this$0;

    MessageController$5(MessageController messageController) {
        this.this$0 = messageController;
    }

    @Override
    public void run() {
        // inBackground is cleared only when disconnect returns normally; any Throwable is
        // swallowed.
        try {
            this.this$0.xmppClient.disconnect();
            this.this$0.inBackground = false;
        } catch (Throwable th) {
        }
    }
}
