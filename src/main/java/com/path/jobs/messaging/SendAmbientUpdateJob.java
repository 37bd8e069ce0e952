/*
 * Batches ambient presence payloads into one bulk send. schedule either merges new payloads into
 * the waiting job held in currentJob or creates and queues a fresh one. A job accepts payloads
 * while canAddPayloads is true. performSync first waits out the minimum send interval, then closes
 * the job and sends everything gathered. A payload type already present is replaced, because
 * putAll overwrites existing keys.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.base.util.TimeUtil;
import com.path.common.util.Ln;
import com.path.common.util.guava.Maps;
import com.path.controllers.message.SyncInterface;
import com.path.jobs.IndependentJobQueueExecutorForChatJobs;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.AmbientPayload;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/*
* - Only one waiting job is kept at a time
* - It may have more than one payload type
* - It can receive new payloads until it starts sending
* */

public class SendAmbientUpdateJob extends ChatJob {

    /**
     * The most recently scheduled job. schedule reads it once into a local so that a concurrent
     * replacement cannot change which job is checked.
     */
    private static volatile SendAmbientUpdateJob currentJob = null;
    private final AtomicBoolean canAddPayloads;
    private final Map<AmbientType, List<AmbientPayload>> ambientPayloadsMap;

    public static void schedule(
            final IndependentJobQueueExecutorForChatJobs jobQueueExecuter,
            final Map<AmbientType, List<AmbientPayload>> ambientPayloads) {

        final SendAmbientUpdateJob job = currentJob;
        // The flag is checked again under the map lock because performSync may clear it between
        // this check and the lock. If it does, schedule calls itself; with currentJob still
        // closed, that call normally takes the else branch and queues a new job.
        if (job != null && job.canAddPayloads.get()) {
            boolean scheduleNewJob = true;
            synchronized (job.ambientPayloadsMap) {
                if (job.canAddPayloads.get()) {
                    job.ambientPayloadsMap.putAll(ambientPayloads);
                    Ln.d("SendAmbientUpdateJob added payloads to waiting job");
                    scheduleNewJob = false;
                }
            }

            if (scheduleNewJob) {
                Ln.d("SendAmbientUpdateJob couldn't add payloads to current running job, let's schedule a new one...");
                schedule(jobQueueExecuter, ambientPayloads);
            }
        } else {
            Ln.d("SendAmbientUpdateJob has no waiting job, schedule a new one");
            currentJob = new SendAmbientUpdateJob(ambientPayloads);
            jobQueueExecuter.addJob(currentJob);
        }
    }

    public SendAmbientUpdateJob(Map<AmbientType, List<AmbientPayload>> ambientPayloadsParam) {
        super(BaseChatJob$Priority.LOW);

        // A concurrent map. The same map also serves as the lock that schedule and performSync
        // share.
        ambientPayloadsMap = Maps.newConcurrentMap();
        this.canAddPayloads = new AtomicBoolean(true);

        ambientPayloadsMap.putAll(ambientPayloadsParam);
    }

    @Override
    void performSync(SyncInterface messageService) throws RemoteException, InterruptedException {
        try {
            final long now = System.nanoTime();
            long sleepTime, lastSend = messageController.getLastAmbientSendNs(),
                    minInterval = messageController.getAmbientSendIntervalNs();

            // The sleep is whatever remains of minInterval since the last send, capped at
            // minInterval. With a 5 s interval and a send 2 s ago, it sleeps 3 s; a send 7 s ago
            // gives -2 s and no sleep. With no previous send (0), it waits the full interval.
            if (lastSend != 0) {
                sleepTime = Math.min(minInterval, minInterval - (now - lastSend));
            } else {
                sleepTime = minInterval;
            }

            if (sleepTime > 0) {
                Ln.d("SendAmbientUpdate scheduled too early, let's wait a little bit: %dns", sleepTime);
                Thread.sleep(TimeUtil.nanosToMillis(sleepTime));
            }

            // The job is closed before the lock is taken. Any schedule call that reaches the lock
            // afterwards sees false and queues a new job instead of adding to a map being sent.
            canAddPayloads.set(false);

            synchronized (ambientPayloadsMap) {
                if (ambientPayloadsMap.size()>0) {
                    messageService.sendBulkAmbientPresenceUpdate(ambientPayloadsMap);
                    messageController.markAmbientSent();
                    Ln.d("SendAmbientUpdate done! %d", System.nanoTime());
                    for (Map.Entry<AmbientType, List<AmbientPayload>> e : ambientPayloadsMap.entrySet()) {
                        Ln.d("Sent type %s: %s", e.getKey().toXML(), e.getValue().get(0));
                    }
                }
            }
        } finally {
            // Also cleared on any exception, including an interrupted sleep, so a failed job takes
            // no more payloads.
            canAddPayloads.set(false);
        }
    }

    @Override
    boolean isBackOffExempt() {
        // Besides answering false, this call closes the job to further payloads.
        canAddPayloads.set(false);
        return false;
    }

    @Override
    void markCancelled() {
        canAddPayloads.set(false);
    }
}
