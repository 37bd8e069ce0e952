package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.common.util.bugs.ErrorReporting;
import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Reports a conversation to the messaging server as abusive: the user's "report" setting on the
 * conversation's node. A conversation that is not on the server yet has nothing to report.
 */
public class ReportConversationJob extends ChatJob {
    public static final String SETTING_REPORT = "report";

    @Inject transient ConversationModel conversationModel;

    private final long conversationId;

    public ReportConversationJob(long conversationId) {
        super(BaseChatJob$Priority.MID);
        this.conversationId = conversationId;
    }

    @Override
    void performSync(SyncInterface xmppInterface) throws RemoteException, ParcelableException {
        final Conversation conversation = conversationModel.getById(conversationId);
        if (conversation != null && conversation.isReadyOnServer()) {
            xmppInterface.setConversationSettings(conversation.getNodeId(), Collections.singletonMap(SETTING_REPORT, "true"));
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {
        ErrorReporting.report("Couldn't report conversation");
    }
}
