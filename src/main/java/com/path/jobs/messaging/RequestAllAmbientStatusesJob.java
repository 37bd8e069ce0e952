/*
 * Low-priority job that makes one requestAllAmbientStatuses call on the chat service. It is
 * subject to back-off and does nothing when cancelled.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.controllers.message.SyncInterface;

public class RequestAllAmbientStatusesJob extends ChatJob {

    public RequestAllAmbientStatusesJob() {
        super(BaseChatJob$Priority.LOW);
    }

    @Override
    void performSync(SyncInterface messageService) throws RemoteException {
        messageService.requestAllAmbientStatuses();
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {

    }
}
