/*
 * Pings the server at low priority with a timeout given by the caller, but only while the message
 * controller reports a login, and logs the reply time. It extends BaseChatJob directly and leaves
 * its cancel and added hooks empty.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.common.util.Ln;
import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.ParcelableException;

public class PingJob extends BaseChatJob {
    /**
     * Passed unchanged to the service's ping on each run.
     */
    private long timeout;

    public PingJob(final long timeout) {
        super(BaseChatJob$Priority.LOW);
        this.timeout = timeout;

    }

    /**
     * Pings only when connected; the round trip time is just logged and nothing else uses it.
     */
    @Override
    void performSync(SyncInterface messageService) throws RemoteException, ParcelableException {
        if (messageController.isLoggedIn()) {
            final long time = messageService.ping(timeout);
            Ln.d("PING RESPONSE TIME %s", time);
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {

    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }
}
