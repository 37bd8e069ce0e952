/*
 * Runnable that shows a device notification for one message, passing the app context and the
 * silent, urgent and sticky flags to PaperboyRichNotificationUtil.
 */
package com.path.controllers.message;

import com.path.base.App;
import com.path.common.util.bugs.ErrorReporting;
import com.path.server.path.model2.Message;
import com.path.util.PaperboyRichNotificationUtil;

class MessageController$6 implements Runnable {
    final /* synthetic */ Message message;
    final /* synthetic */ MessageController messageController;
    final /* synthetic */ boolean silent;
    final /* synthetic */ boolean sticky;
    final /* synthetic */ boolean urgent;

    MessageController$6(MessageController messageController, Message message, boolean silent, boolean urgent, boolean sticky) {
        this.messageController = messageController;
        this.message = message;
        this.silent = silent;
        this.urgent = urgent;
        this.sticky = sticky;
    }

    @Override
    public void run() {
        try {
            // The conversation id, narrowed to int, is used as the notification id, so messages
            // from the same conversation share one id. A null conversation id throws here and is
            // reported like any other failure.
            App.getInstance(PaperboyRichNotificationUtil.class).createMessageNotification(App.getContext(), this.message, this.silent, null, this.message.getConvId().intValue(), this.urgent, this.sticky);
        } catch (Throwable e) {
            // Any Throwable, including errors, is reported instead of propagating out of run.
            ErrorReporting.report("Unable to display push notification on device", e);
        }
    }
}
