/*
 * addJob first restores jobs left on disk, then numbers the new job, stores it if it is
 * persistent, injects it, calls onAdded and passes it to enqueue, which may start a daemon
 * consumer thread. Each consumer loops in consume. next picks a job under the queue lock, safeRun
 * runs it outside the lock, and the result decides whether it is queued again after a back-off and
 * whether its file is rewritten or deleted. The queue list's monitor guards the queue,
 * runningGroups, sequence, the consumer counts, clearCount and both flags. Any change that may
 * free a job calls notifyAll on it.
 */
package com.path.android.jobqueue;

import android.content.Context;

import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.path.android.jobqueue.network.NetworkEventProvider;
import com.path.android.jobqueue.network.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Runs jobs on its own consumer threads, highest priority first and, within one priority, in the
 * order they were added. A job waits while its delay lasts, while the network it requires is away
 * and while another job of its group runs. Persistent jobs stay on disk until they finish; the ones
 * left by an earlier run of the app are queued again when the first job is added.
 */
public class JobManager implements NetworkEventProvider.Listener {
    /**
     * Used only when a network job finds no connection and the NetworkUtil sends no change events;
     * the consumer checks connectivity again after at most five seconds.
     */
    private static final long NETWORK_POLL_MS = 5000;

    private final Configuration config;
    private final Context context;
    private final File storeDir;
    /**
     * Unsorted; next scans it in full on each pass to find the best runnable job.
     */
    private final List<BaseJob> queue = new ArrayList<>();
    /**
     * Groups with a job running now; other jobs of those groups are skipped until that run ends,
     * so each group runs at most one job at a time.
     */
    private final Set<String> runningGroups = new HashSet<>();
    private long sequence;
    private int consumers;
    private int idleConsumers;
    /**
     * Increased by clear; a job stamped with an older value was queued before the clear and is not
     * queued again after its current run.
     */
    private int clearCount;
    /**
     * Set after the first restore, or by clear so that files being deleted are not restored later.
     */
    private boolean restored;
    private boolean stopped;

    public JobManager(Context context, Configuration config) {
        this.context = context;
        this.config = config;
        storeDir = new File(context.getFilesDir(), "jobqueue");
        // When the NetworkUtil can report changes, the manager listens, so a reconnect wakes
        // waiting consumers instead of each one polling.
        if (config.getNetworkUtil() instanceof NetworkEventProvider) {
            ((NetworkEventProvider) config.getNetworkUtil()).setListener(this);
        }
    }

    /**
     * Adds a job: stores it when persistent, injects it, calls its onAdded and queues it. Returns
     * its place in the queue's order.
     */
    public long addJob(BaseJob job) {
        // Restore renumbers the old jobs before this job takes its number, so they run ahead of it
        // within the same priority.
        restorePersistedJobs();
        synchronized (queue) {
            job.order = ++sequence;
            // A runAfter of 0 means the job is ready now; delayMs 3000 added at time T gives
            // runAfter T+3000. Stored jobs keep this wall-clock value.
            job.runAfter = job.delayMs > 0 ? System.currentTimeMillis() + job.delayMs : 0;
        }
        // stored before its members are injected: they aren't part of what the job carries
        if (job.isPersistent()) {
            // Each persistent job gets its own random file name, so stored jobs do not overwrite
            // each other.
            job.fileName = UUID.randomUUID().toString();
            save(job);
        }
        inject(job);
        // onAdded runs on the caller's thread and always before any consumer can take the job.
        job.onAdded();
        enqueue(job);
        return job.order;
    }

    /** Holds queued jobs back until start(); jobs already running go on. */
    public void stop() {
        synchronized (queue) {
            stopped = true;
        }
    }

    public void start() {
        synchronized (queue) {
            stopped = false;
            queue.notifyAll();
        }
    }

    /**
     * Drops every queued job, stored ones included. A job running now is not run again.
     */
    public void clear() {
        synchronized (queue) {
            queue.clear();
            clearCount++;
            // Marks restore as done so a later addJob does not bring back jobs whose files are
            // being deleted below.
            restored = true;
        }
        // A persistent job that is running during the clear has its file deleted after its run,
        // because its clear stamp no longer matches.
        File[] files = storeDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        // Only a reconnect needs a wake-up; a lost connection is caught because next checks
        // isOnline before picking a network job.
        if (isConnected) {
            synchronized (queue) {
                queue.notifyAll();
            }
        }
    }

    private void inject(BaseJob job) {
        if (config.getDependencyInjector() != null) {
            config.getDependencyInjector().inject(job);
        }
    }

    private void enqueue(BaseJob job) {
        synchronized (queue) {
            job.clearCount = clearCount;
            queue.add(job);
            queue.notifyAll();
            // A thread starts only when no consumer is waiting and the maximum allows one;
            // otherwise the notifyAll above wakes a waiting consumer. With a maximum of 3, two
            // busy consumers and none idle, a third thread starts.
            if (idleConsumers == 0 && consumers < config.getMaxConsumerCount()) {
                consumers++;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        consume();
                    }
                }, "job-consumer-" + consumers);
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    private void consume() {
        BaseJob job;
        while ((job = next()) != null) {
            // currentRunCount holds the last run number, 0 for a new job, so the first run is run
            // 1.
            debug("running %s, run %s", job.getClass().getSimpleName(), job.currentRunCount + 1);
            boolean reRun = job.safeRun(job.currentRunCount + 1);
            if (job.lastError != null) {
                debug("%s failed: %s, will run again: %s", job.getClass().getSimpleName(), job.lastError, reRun);
            }
            boolean stillQueued;
            synchronized (queue) {
                if (job.getGroupId() != null) {
                    // The group is freed before any requeue, so this job or another of its group
                    // can be picked next.
                    runningGroups.remove(job.getGroupId());
                }
                // A job is queued again only if safeRun asked for another run and no clear
                // happened since it was queued.
                stillQueued = reRun && job.clearCount == clearCount;
                if (stillQueued) {
                    // By default the back-off is max(1, run count) seconds, for example 3 s after
                    // a failed third run.
                    job.runAfter = System.currentTimeMillis() + job.getRetryBackoffSeconds() * 1000;
                    queue.add(job);
                }
                queue.notifyAll();
            }
            if (job.isPersistent()) {
                if (stillQueued) {
                    // Saved again outside the lock so the run count and runAfter survive a
                    // restart.
                    save(job);
                } else {
                    new File(storeDir, job.fileName).delete();
                }
            }
        }
    }

    /**
     * Takes the next job that may run now, waiting for one. Returns null when this consumer is
     * above the minimum count and was idle for the keep-alive time.
     */
    private BaseJob next() {
        synchronized (queue) {
            // Idle time counts from entry into next, not from each wake-up.
            long idleSince = System.currentTimeMillis();
            while (true) {
                long now = System.currentTimeMillis();
                // Narrowed to the soonest time something may change: a delay ending, a network
                // poll or the end of the keep-alive.
                long wait = Long.MAX_VALUE;
                Boolean online = null;
                BaseJob best = null;
                for (BaseJob job : queue) {
                    if (job.getGroupId() != null && runningGroups.contains(job.getGroupId())) {
                        continue;
                    }
                    if (job.runAfter > now) {
                        wait = Math.min(wait, job.runAfter - now);
                        continue;
                    }
                    if (job.requiresNetwork()) {
                        if (online == null) {
                            online = isOnline();
                        }
                        if (!online) {
                            if (!(config.getNetworkUtil() instanceof NetworkEventProvider)) {
                                wait = Math.min(wait, NETWORK_POLL_MS);
                            }
                            continue;
                        }
                    }
                    // Higher priority wins; on equal priority the lower order, meaning the one
                    // added earlier, wins.
                    if (best == null || job.getPriority() > best.getPriority()
                            || (job.getPriority() == best.getPriority() && job.order < best.order)) {
                        best = job;
                    }
                }
                // While stopped, a runnable job stays queued and this consumer waits like an idle
                // one.
                if (best != null && !stopped) {
                    queue.remove(best);
                    if (best.getGroupId() != null) {
                        runningGroups.add(best.getGroupId());
                    }
                    return best;
                }
                long keepAlive = config.getConsumerKeepAliveSeconds() * 1000L;
                // Consumers at or below the minimum count never time out; they wait until woken or
                // interrupted.
                boolean mayEnd = consumers > config.getMinConsumerCount();
                if (mayEnd && now - idleSince >= keepAlive) {
                    consumers--;
                    return null;
                }
                if (mayEnd) {
                    // With a keep-alive of 15 s and 10 s already idle, the wait is capped at 5 s.
                    wait = Math.min(wait, keepAlive - (now - idleSince));
                }
                idleConsumers++;
                try {
                    if (wait == Long.MAX_VALUE) {
                        queue.wait();
                    } else {
                        // At least 1 ms, because wait(0) would wait with no time limit.
                        queue.wait(Math.max(1, wait));
                    }
                } catch (InterruptedException e) {
                    // An interrupted consumer ends and gives up its slot in the count.
                    consumers--;
                    return null;
                } finally {
                    idleConsumers--;
                }
            }
        }
    }

    private boolean isOnline() {
        NetworkUtil networkUtil = config.getNetworkUtil();
        // With no NetworkUtil configured, network jobs are treated as online.
        return networkUtil == null || networkUtil.isConnected(context);
    }

    private void save(BaseJob job) {
        storeDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(storeDir, job.fileName)))) {
            out.writeObject(job);
        } catch (Exception e) {
            // the job still runs in this process, it just won't survive a restart
            new File(storeDir, job.fileName).delete();
            error(e, "cannot store job %s", job.getClass().getSimpleName());
        }
    }

    /**
     * The method also locks the manager, so a second first-time addJob waits until restore
     * finishes, and its job is numbered after the restored ones.
     */
    private synchronized void restorePersistedJobs() {
        synchronized (queue) {
            if (restored) {
                return;
            }
            restored = true;
        }
        File[] files = storeDir.listFiles();
        if (files == null) {
            return;
        }
        List<BaseJob> jobs = new ArrayList<>();
        for (File file : files) {
            try (FileInputStream fileIn = new FileInputStream(file);
                 ObjectInputStream in = new ObjectInputStream(fileIn)) {
                BaseJob job = (BaseJob) in.readObject();
                job.fileName = file.getName();
                jobs.add(job);
            } catch (Exception e) {
                // A file that cannot be read or does not hold a BaseJob is deleted, so it is not
                // tried again on the next start.
                file.delete();
                error(e, "cannot restore job from %s", file.getName());
            }
        }
        // Sorting by the old order keeps the relative order of the restored jobs before they are
        // renumbered after the current sequence.
        Collections.sort(jobs, new Comparator<BaseJob>() {
            @Override
            public int compare(BaseJob a, BaseJob b) {
                return Long.compare(a.order, b.order);
            }
        });
        for (BaseJob job : jobs) {
            // Restored jobs are injected again, since their injected members are not in the stored
            // form, but onAdded is not called again.
            inject(job);
            synchronized (queue) {
                job.order = ++sequence;
            }
            enqueue(job);
        }
    }

    private void debug(String text, Object... args) {
        CustomLogger logger = config.getCustomLogger();
        if (logger != null && logger.isDebugEnabled()) {
            logger.d(text, args);
        }
    }

    private void error(Throwable t, String text, Object... args) {
        CustomLogger logger = config.getCustomLogger();
        if (logger != null) {
            logger.e(t, text, args);
        }
    }
}
