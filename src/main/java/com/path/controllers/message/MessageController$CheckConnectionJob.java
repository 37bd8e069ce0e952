/*
 * Recurring low-priority job, grouped under "xmpp" and requiring network, that checks the
 * messaging connection. It decides whether to log in, ping, resend pending outgoing work,
 * disconnect, or leave the connection alone. Each run adds a fresh job with a 10 second delay
 * unless the run cancelled itself, so one chain of checks continues until logout or a disconnect
 * decision. A shared static counter lets only the newest instance act, so creating a new job
 * retires older queued ones. Background resends and reconnects draw down the controller's
 * remainingAttempts counter.
 */
package com.path.controllers.message;

import com.path.base.UserSession;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.ConnectionUtil;
import com.path.common.util.Ln;
import com.path.jobs.messaging.LoginJob;
import com.path.jobs.messaging.PingJob;
import com.path.jobs.messaging.SendPendingMessageUpdatesJob;
import com.path.jobs.messaging.SendPendingMessagesJob;
import com.path.model.MessageModel;
import com.path.model.MessageUpdateModel;

import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

public class MessageController$CheckConnectionJob extends PathBaseJob {
    // Only the most recently created job acts; older instances ignore themselves.
    private static AtomicLong instanceCnt = new AtomicLong(Integer.MIN_VALUE);
    @Inject
    JobManager jobManager;
    @Inject
    MessageController messageController;
    @Inject
    MessageModel messageModel;
    @Inject
    MessageUpdateModel messageUpdateModel;
    /**
     * Taken from the shared counter at construction, so each new job becomes the only one whose id
     * equals the counter's current value.
     */
    private final long id = instanceCnt.incrementAndGet();
    /**
     * Set by cancel(), and read only in the finally block of onRun to stop the job from
     * rescheduling itself.
     */
    private boolean cancelled = false;
    @Inject
    UserSession userSession;

    /**
     * delayInS is converted with int arithmetic, e.g. 10 becomes 10000 ms. Values above 2147483
     * seconds overflow.
     */
    protected MessageController$CheckConnectionJob(int delayInS) {
        super(new Params(JobPriority.LOW).requireNetwork().groupBy("xmpp").delayInMs(delayInS * 1000));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // A newer job exists, so this run returns before the try and never reschedules. The chain
        // continues only through the newest job.
        if (instanceCnt.get() != this.id) {
            Ln.d("another check connection job has been created. ignoring myself");
            return;
        }
        try {
            checkConnection();
        } finally {
            // Rescheduling sits in finally, so a check that throws still queues the next one
            // unless the run cancelled itself.
            if (!this.cancelled) {
                this.jobManager.addJob(new MessageController$CheckConnectionJob(10));
            }
        }
    }

    private void checkConnection() {
        // While the controller has no user session nothing is decided and the job just
        // reschedules. The login check below uses this job's own injected session.
        if (this.messageController.userSession != null) {
            Ln.d("CheckConnectionJob checking connection");
            if (this.userSession.isLoggedIn()) {
                Ln.d("CheckConnectionJob user logged in");
                // While the controller is backing off, this run makes no change at all.
                if (this.messageController.isBackingOff()) {
                    Ln.d("CheckConnectionJob, message controller is in backoff mode. do nothing");
                } else if (BaseActivityHelper.isAnyWindowStarted()) {
                    Ln.d("CheckConnectionJob app visible");
                    // Visible app: log in if not connected, otherwise queue a ping when
                    // shouldPing(false) asks for one.
                    if (!this.messageController.isLoggedIn()) {
                        Ln.d("CheckConnectionJob not connected, will try to re-connect");
                        this.messageController.outgoingJobQueue.addJob(new LoginJob());
                    } else if (this.messageController.shouldPing(false)) {
                        Ln.d("CheckConnectionJob looks like we should ping the server, creating a ping job");
                        this.messageController.outgoingJobQueue.addJob(new PingJob(20000L));
                    } else {
                        Ln.d("CheckConnectionJob visible and connected. cool");
                    }
                } else if (this.messageController.isLoggedIn()) {
                    Ln.d("CheckConnectionJob app Invisible but connected");
                    Long disconnectLimit = this.messageController.disconnectLimitNs;
                    // Logs ms left until disconnectLimitNs, negative once passed, -1 when unset.
                    Ln.d("in background, disconnectLimit: %s - %dms", disconnectLimit, Long.valueOf(disconnectLimit != null ? TimeUtil.nanosToMillis(disconnectLimit.longValue() - System.nanoTime()) : -1));
                    if (this.messageModel.countNewMessages() > 0 && this.messageController.remainingAttempts.decrementAndGet() > 0) {
                        Ln.d("in background but have pending outgoing messages. adding another job to ensure they'll be send.");
                        this.messageController.outgoingJobQueue.addJob(new SendPendingMessagesJob());
                    } else if (this.messageUpdateModel.countNewUpdates() > 0 && this.messageController.remainingAttempts.decrementAndGet() > 0) {
                        Ln.d("in background but have pending outgoing message updates. adding another job to ensure they'll be send.");
                        this.messageController.outgoingJobQueue.addJob(new SendPendingMessageUpdatesJob());
                    } else if (disconnectLimit != null && disconnectLimit.longValue() < System.nanoTime()) {
                        Ln.d("CheckConnectionJob enough time passed, there is nothing to sync, time to disconnect");
                        disconnect();
                    } else if (disconnectLimit == null && !this.messageController.inBackground) {
                        Ln.d("CheckConnectionJob disconnectLimit is null, app has been started in background (never been visible to user)");
                        if (this.messageController.outgoingJobQueue.hasPendingJobs()) {
                            Ln.d("CheckConnectionJob there is pending outgoing jobs, let connection stay");
                        } else {
                            Ln.d("CheckConnectionJob no pending outgoing jobs and we have always been in background, time to disconnect");
                            disconnect();
                        }
                    } else {
                        Ln.d("CheckConnectionJob not enough did NOT pass. let connection stay.");
                    }
                } else if (this.messageController.isEnsuringConversation && ConnectionUtil.isConnected(true) && this.messageController.remainingAttempts.decrementAndGet() > 0) {
                    Ln.d("disconnected in background but loginPrioritized is set, so we want to connect again,there is probably some notification or sth similar.");
                    this.messageController.outgoingJobQueue.addJob(new LoginJob());
                } else if (ConnectionUtil.isConnected(true) && (this.messageModel.countNewMessages() > 0 || this.messageUpdateModel.countNewUpdates() > 0) && this.messageController.remainingAttempts.decrementAndGet() > 0) {
                    Ln.d("disconnected in background but there are pending messages. re-establish connection");
                    this.messageController.outgoingJobQueue.addJob(new LoginJob());
                } else {
                    Ln.d("CheckConnectionJob user logged, app is in background in but not connected. Won't try to re-connect. in push notifications we trust.");
                }
            } else if (this.messageController.isLoggedIn()) {
                Ln.d("CheckConnectionJob user NOT logged in but connected, ensure disconnection and cancel");
                disconnect();
            } else {
                Ln.d("CheckConnectionJob user NOT logged in and not connected. cancel");
                cancel();
            }
        }
    }

    /**
     * Cancels first, so the finally in onRun does not reschedule. The client disconnect then runs
     * on the controller's executor, not on this job's thread.
     */
    private void disconnect() {
        cancel();
        this.messageController.executor.execute(new MessageController$CheckConnectionJob$1(this));
    }

    private void cancel() {
        this.cancelled = true;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable th) {
        // A throwing run is not retried; the finally in onRun has already queued the next check
        // unless the run cancelled itself.
        return false;
    }
}
