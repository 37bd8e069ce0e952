/*
 * Fetches new messages for a given list of conversations through the SyncInterface, then marks the
 * batch as fetched. Runs at MID_LOW priority and is not exempt from back-off.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.server.path.model2.Conversation;

import java.util.List;

public class FetchNewMessagesForConversationsJob extends ChatJob {

    List<Conversation> conversations;

    public FetchNewMessagesForConversationsJob(List<Conversation> conversations) {
        super(BaseChatJob$Priority.MID_LOW);
        this.conversations = conversations;
    }

    @Override
    void performSync(SyncInterface xmppInterface) throws RemoteException, ParcelableException {
        try {
            xmppInterface.fetchNewMessagesForConversationList(conversations);
        } catch (TransactionTooLargeException e) {
            for (Conversation conversation : conversations) {
                xmppInterface.fetchNewMessagesForConversation(conversation);
            }
        }
        // Runs after either path; an exception thrown by a per-conversation call skips it.
        xmppInterface.markConversationBatchFetched();
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {

    }
}
