/*
 * Base for the app's queued jobs: it carries the user id stamped by the job manager, an injected
 * event bus and web service client, and a per-class run throttle. The throttle keeps two static
 * maps keyed by the job's class: timeouts set with setThrottleTimeout and best-before times
 * written by markRun. canRunNow compares the best-before time against System.nanoTime unless
 * forceRun is set.
 */
package com.path.base.jobs;

import com.path.android.jobqueue.Job;
import com.path.base.BaseWebServiceClient;
import com.path.base.Environment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public abstract class PathBaseJob extends Job {

    /**
     * Transient, so serialization of persisted jobs leaves these fields out; they are refilled by
     * injection.
     */
    @Inject protected transient EventBus eventBus;
    @Inject transient BaseWebServiceClient webServiceClient;

    private String userId;

    protected boolean periodicThrottling_forceRun;

    private static Map<Class, Long> periodicThrottling_lastRunBestBeforeMap = new HashMap<>();
    private static Map<Class, Long> periodicThrottling_TimeoutMap = new HashMap<>();

    protected PathBaseJob(com.path.android.jobqueue.Params params) {
        super(params);
    }

    public final String getUserId() {
        // A missing user id throws only when Environment.isDebug is true; otherwise null is
        // returned.
        if(this.userId == null && Environment.isDebug()) {
            throw new RuntimeException("get user called w/o an existing uesr. this should not happen, sth is wrong");
        }
        return this.userId;
    }

    public boolean isLoginExempt() {
        return false;
    }

    protected void setForceRun(boolean force) {
        periodicThrottling_forceRun = force;
    }

    protected void markRun() {
        // Example: with a timeout of 5,000,000,000 ns set for the class, markRun at nanoTime
        // 100,000,000,000 stores 105,000,000,000, and canRunNow stays false until nanoTime passes
        // that value. The timeout for the class must be set before this is called.
        periodicThrottling_lastRunBestBeforeMap.put(getClass(), System.nanoTime() + periodicThrottling_TimeoutMap.get(getClass()));
    }

    protected static void clearLastRunTime(Class clz) {
        periodicThrottling_lastRunBestBeforeMap.remove(clz);
    }

    protected static void setThrottleTimeout(Class clz, long throttleTimeoutNS) {
        periodicThrottling_TimeoutMap.put(clz, throttleTimeoutNS);
    }

    protected boolean canRunNow() {
        return periodicThrottling_forceRun || periodicThrottling_lastRunBestBeforeMap.get(getClass()) == null || periodicThrottling_lastRunBestBeforeMap.get(getClass()) < System.nanoTime();
    }

    public static void reset() {
        // Only run times are forgotten; timeouts set through setThrottleTimeout are kept.
        periodicThrottling_lastRunBestBeforeMap = new HashMap<>();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    protected <T extends BaseWebServiceClient> T getWebServiceClient() {
        // Unchecked cast: the caller's T decides the type, and a wrong T fails with
        // ClassCastException where the result is used.
        return (T) webServiceClient;
    }

    protected <T extends BaseWebServiceClient> T getWebServiceClient(Class<T> clazz) {
        return getWebServiceClient();
    }
}
