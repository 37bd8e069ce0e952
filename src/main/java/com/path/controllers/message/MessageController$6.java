package com.path.controllers.message;

import com.path.base.App;
import com.path.common.util.bugs.ErrorReporting;
import com.path.server.path.model2.Message;
import com.path.util.PaperboyRichNotificationUtil;

/**
 * Shows a notification for one message; failures are reported and never thrown to the executing
 * thread.
 */
class MessageController$6 implements Runnable {
    final /* synthetic */ Message val$message;
    final /* synthetic */ MessageController this$0;
    final /* synthetic */ boolean val$silent;
    final /* synthetic */ boolean val$sticky;
    final /* synthetic */ boolean val$urgent;

    /**
     * The constructor takes silent, urgent, sticky in that order, which differs from the order
     * createMessageNotification receives them.
     */
    MessageController$6(MessageController messageController, Message message, boolean z, boolean z2, boolean z3) {
        this.this$0 = messageController;
        this.val$message = message;
        this.val$silent = z;
        this.val$urgent = z2;
        this.val$sticky = z3;
    }

    @Override
    public void run() {
        try {
            // The notification id is the conversation id truncated to int, the id
            // MessageController$38 cancels.
            App.getInstance(PaperboyRichNotificationUtil.class).createMessageNotification(App.getContext(), this.val$message, this.val$silent, null, this.val$message.getConvId().intValue(), this.val$urgent, this.val$sticky);
        } catch (Throwable e) {
            ErrorReporting.report("Unable to display push notification on device", e);
        }
    }
}
