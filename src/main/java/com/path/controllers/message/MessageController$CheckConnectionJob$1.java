/*
 * Runnable that disconnects the controller's XMPP client for a check-connection job and clears the
 * background flag. CheckConnectionJob.disconnect submits it to the controller's executor after
 * marking the job cancelled.
 */
package com.path.controllers.message;

class MessageController$CheckConnectionJob$1 implements Runnable {
    final /* synthetic */ MessageController$CheckConnectionJob checkConnectionJob;

    MessageController$CheckConnectionJob$1(MessageController$CheckConnectionJob checkConnectionJob) {
        this.checkConnectionJob = checkConnectionJob;
    }

    @Override
    public void run() {
        try {
            this.checkConnectionJob.messageController.xmppClient.disconnect();
            // This line is reached only if disconnect returns; a Throwable is swallowed and leaves
            // inBackground unchanged.
            this.checkConnectionJob.messageController.inBackground = false;
        } catch (Throwable th) {
        }
    }
}
