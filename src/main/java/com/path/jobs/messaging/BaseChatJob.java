package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.base.UserSession;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.network.ConnectionUtil;
import com.path.common.util.Ln;
import com.path.common.util.sync.PriorityExecutor;
import com.path.controllers.message.ConversationNotReadyException;
import com.path.controllers.message.MessageController;
import com.path.controllers.message.SyncInterface;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.Xmpp400Exception;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

/**
 * Base for chat sync jobs: it checks back-off, holds the controller's sync semaphore around
 * performSync and decides whether a failure is retried.
 */
public abstract class BaseChatJob extends PathBaseJob implements PriorityExecutor.Item {

    /**
     * Counts down from Long.MAX_VALUE, so each job created later gets a smaller chatJobId.
     */
    private static final AtomicLong jobIdCounter = new AtomicLong(Long.MAX_VALUE);

    @Inject transient UserSession userSession;
    @Inject transient MessageController messageController;

    private final BaseChatJob$Priority priority;
    private final long chatJobId;

    public BaseChatJob(BaseChatJob$Priority priority) {
        super(new Params(priority.getJobPriority()));
        this.priority = priority;
        this.chatJobId = jobIdCounter.decrementAndGet();
        // A fresh UUID per instance makes every item key distinct unless a subclass overrides
        // getItemKey.
        this.id = UUID.randomUUID().toString();
    }

    private final String id;

    @Override
    public final void onRun() throws BaseChatJob$ChatShouldBackOffException, ParcelableException, InterruptedException {
        // isBackOffExempt is only evaluated while backing off, because && short-circuits.
        if (messageController.isBackingOff() && !isBackOffExempt()) {
            // if we are backing off, avoid doing sync operations
            throw new BaseChatJob$ChatShouldBackOffException("chat job should back off");
        }

        // Holds one permit for the whole sync; it is released in finally whatever performSync
        // throws.
        messageController.sendPermits.acquire(1);
        try {
            performSync(messageController.getSyncInterface());
            // Only reached when performSync returns normally.
            messageController.clearError();
        } catch (ConversationNotReadyException e) {
            Ln.d("tried to send message to a not-ready conversation node. ignoring exception since re-connect will sync this message");
        } catch (RemoteException remoteException) {
            // Handled here and not rethrown, so a remote failure never reaches
            // shouldReRunOnThrowable.
            messageController.reconnectXmpp();
        } finally {
            messageController.sendPermits.release(1);
        }
    }

    /**
     * subclasses implement this method to sync to the server.
     * the xmpp interface is given to them.
     */
    abstract void performSync(SyncInterface xmppInterface) throws RemoteException, ConversationNotReadyException, ParcelableException, InterruptedException;

    /**
     * return true if this job should run even while backing off.
     */
    abstract boolean isBackOffExempt();

    /**
     * called when the server rejected this job with an Xmpp400Exception.
     */
    abstract void markCancelled();

    @Override
    public long getItemPriority() {
        // Each ordinal step subtracts 10000, and within one priority earlier jobs score higher.
        // For example, the first URGENT job scores MAX-1 and the first HIGH job scores
        // MAX-2-10000. Once more than 10000 jobs separate two items, the bands overlap.
        return -this.priority.ordinal() * 10000 + chatJobId;
    }

    @Override
    public String getItemKey() {
        return id;
    }

    @Override
    protected final boolean shouldReRunOnThrowable(Throwable throwable) {
        // Checked first, so a 400 is never passed to reportException or handleThrowable.
        if (throwable instanceof Xmpp400Exception) {
            // an Xmpp400Exception is not retried.
            markCancelled();
            return false;
        }

        if (throwable instanceof ParcelableException) {
            messageController.recordException((ParcelableException) throwable);
        }

        // A non-null result from a subclass decides the retry; null means the failure is reported
        // as a connection failure and the job is not retried.
        Boolean superBehavior = handleThrowable(throwable);
        if (superBehavior != null) {
            return superBehavior;
        }

        ConnectionUtil.reportConnectionFailure(true);
        return false;
    }

    protected Boolean handleThrowable(Throwable throwable) {
        return null;
    }
}
