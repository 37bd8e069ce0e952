/*
 * Runs at MID_LOW priority and, when synced, makes a single fetchNewMessageForConversations call
 * on the SyncInterface. It reports no back-off exemption and does nothing when cancelled or marked
 * cancelled.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.ParcelableException;

public class FetchNewMessagesForAllConversationsJob extends ChatJob {

    public FetchNewMessagesForAllConversationsJob() {
        super(BaseChatJob$Priority.MID_LOW);
    }

    @Override
    void performSync(SyncInterface xmppInterface) throws RemoteException, ParcelableException {
        xmppInterface.fetchNewMessageForConversations();
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {

    }
}
