package com.path.android.jobqueue;

import java.io.Serializable;

/**
 * A unit of background work. The JobManager calls onAdded once when the job is added, then onRun
 * on a consumer thread until it succeeds. When onRun throws, shouldReRunOnThrowable decides whether
 * it runs again (after a back-off) as long as the retry limit allows; a job that gives up gets
 * onCancel. Persistent jobs are written to disk with Java serialization, so members that can't be
 * stored must be transient.
 */
public abstract class BaseJob implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int DEFAULT_RETRY_LIMIT = 20;

    private final int priority;
    private final boolean requiresNetwork;
    private final boolean persistent;
    private final String groupId;
    final long delayMs;

    int currentRunCount;
    long order;
    long runAfter;
    String fileName;
    transient int clearCount;
    transient Throwable lastError;

    protected BaseJob(Params params) {
        priority = params.priority;
        requiresNetwork = params.requiresNetwork;
        persistent = params.persistent;
        // a single-instance job runs alone: it gets its class as group unless it has one
        groupId = params.groupId == null && params.singleInstance ? getClass().getName() : params.groupId;
        delayMs = params.delayMs;
    }

    public abstract void onAdded();

    public abstract void onRun() throws Throwable;

    protected abstract void onCancel();

    protected abstract boolean shouldReRunOnThrowable(Throwable throwable);

    /**
     * How many times the job may run in total before it is cancelled.
     */
    protected int getRetryLimit() {
        return DEFAULT_RETRY_LIMIT;
    }

    /**
     * Wait before the next run: one second more after every failed run.
     */
    protected long getRetryBackoffSeconds() {
        return Math.max(1, currentRunCount);
    }

    /**
     * Runs the job once, as its run number runCount. Returns true when it failed and should run
     * again; a job that fails for good gets onCancel first.
     */
    public final boolean safeRun(int runCount) {
        currentRunCount = runCount;
        try {
            onRun();
            lastError = null;
            return false;
        } catch (Throwable t) {
            lastError = t;
            boolean reRun;
            try {
                reRun = shouldReRunOnThrowable(t) && runCount < getRetryLimit();
            } catch (Throwable t2) {
                reRun = false;
            }
            if (!reRun) {
                try {
                    onCancel();
                } catch (Throwable ignored) {
                    // a failing onCancel must not stop the consumer
                }
            }
            return reRun;
        }
    }

    public final int getPriority() {
        return priority;
    }

    public final boolean requiresNetwork() {
        return requiresNetwork;
    }

    public final boolean isPersistent() {
        return persistent;
    }

    public final String getGroupId() {
        return groupId;
    }
}
