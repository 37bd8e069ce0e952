/*
 * Job that connects the chat service with the signed-in user's credentials, or disconnects it when
 * there is no username or session. It runs at URGENT priority and is exempt from back-off.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.ParcelableException;

public class LoginJob extends ChatJob {
    private static final int BACKOFF_WAIT_TIME = 3000;
    private static final int BACKOFF_WAIT_LIMIT = 45;

    public LoginJob() {
        super(BaseChatJob$Priority.URGENT);
    }

    @Override
    void performSync(SyncInterface messageService) throws RemoteException, ParcelableException, InterruptedException {
        int retries = 0;
        // Waits for any connection attempt already in progress, for up to 45 sleeps of 3000 ms
        // (about 135 s). The post-increment check allows retries 0 through 44 to sleep, and after
        // that the job proceeds anyway.
        while (messageController.isConnecting()) {
            if (retries++>=BACKOFF_WAIT_LIMIT) {
                break;
            }
            Thread.yield();
            Thread.sleep(BACKOFF_WAIT_TIME);
        }

        String username = messageController.getMyJabberIdOrFetch();

        if (username != null && userSession.isLoggedIn()) {
            messageService.connect(username, userSession.getToken(), messageController.getUserAgent());
        } else {
            try {
                // Any failure while disconnecting is swallowed, so the job completes either way.
                messageService.disconnect();
            } catch (Throwable ignore) {

            }
        }
    }

    @Override
    boolean isBackOffExempt() {
        return true;
    }

    @Override
    void markCancelled() {

    }

    @Override
    public String getItemKey() {
        return "LoginJob";
    }
}
