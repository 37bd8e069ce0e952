/*
 * Sends each pending message update from the update model, one at a time. An update is deleted
 * once it is sent or refused with Xmpp400Exception. Any other failure is logged and the update is
 * kept.
 */
package com.path.jobs.messaging;

import com.path.common.util.Ln;
import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.Xmpp400Exception;
import com.path.model.MessageModel;
import com.path.model.MessageUpdateModel;
import com.path.server.path.model2.MessageUpdate;


import javax.inject.Inject;

public class SendPendingMessageUpdatesJob extends ChatJob {
    @Inject transient MessageModel messageModel;
    @Inject transient MessageUpdateModel messageUpdateModel;

    Long receiptId;

    public SendPendingMessageUpdatesJob() {
        super(BaseChatJob$Priority.HIGH);
    }

    @Override
    public String getItemKey() {
        return "SendPendingMessageUpdatesJob";
    }

    @Override
    void performSync(SyncInterface messageService) {
        for (MessageUpdate messageUpdate : messageUpdateModel.newUpdates()) {
            try {
                messageService.sendPathMessageUpdate(messageUpdate.getConvId(), messageUpdate.getPathMessage());
                messageUpdateModel.delete(messageUpdate);
            } catch (Xmpp400Exception ex) {
                messageUpdateModel.delete(messageUpdate);
            } catch (Exception e) {
                Ln.e(e, "error while sending msg update");
            }
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {

    }
}
