/*
 * Wraps the priority job queue so that each job gets its user id stamped before queuing. Jobs are
 * dropped when no user is logged in, unless the job is login-exempt. Until the sticky
 * AppInitializationCompletedEvent arrives, jobs are held in pendingJobs. The constructor wires the
 * queue to the nested PathDependencyInjector and PathNetworkUtil and routes queue logging to Ln
 * and ErrorReporting. addJob always hops onto the background executor, the init event handler
 * replays held jobs through addJob, and reset empties the queue, the PathBaseJob throttle state
 * and the held list.
 */
package com.path.base.jobs;

import android.app.Application;
import android.content.Context;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.path.android.jobqueue.network.NetworkEventProvider;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.events.application.AppInitializationCompletedEvent;
import com.path.base.events.network.ConnectivityChangedEvent;
import com.path.base.util.ThreadUtil;
import com.path.base.util.network.ConnectionUtil;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BaseJobManagerImpl extends com.path.android.jobqueue.JobManager implements JobManager {
    @Inject UserSession userSession;
    /**
     * Jobs accepted before initialization; read or changed only under the BaseJobManagerImpl.class
     * lock, which also guards appInitialized.
     */
    List<PathBaseJob> pendingJobs = new ArrayList<>();
    boolean appInitialized = false;

    @Inject
    public BaseJobManagerImpl(Application application, PathNetworkUtil pathNetworkUtil, PathDependencyInjector dependencyInjector, EventBus eventBus) {
        super(application, new Configuration.Builder(application)
                .dependencyInjector(dependencyInjector)
                .networkUtil(pathNetworkUtil)
                .minConsumerCount(2)
                .maxConsumerCount(5)
                .consumerKeepAliveSeconds(60)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        return Ln.isDebugEnabled();
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Ln.d(text, args);
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        // The message is formatted with the default locale before reporting, so
                        // text must be a valid format string for args.
                        ErrorReporting.report(String.format(Locale.getDefault(), text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        ErrorReporting.report(String.format(Locale.getDefault(), text, args));
                    }
                })
                .build());
        // Sticky registration makes the handler also fire right away if the init event was posted
        // before this manager existed, so held jobs are released even when initialization finished
        // first.
        eventBus.registerSticky(this, AppInitializationCompletedEvent.class);
    }

    /**
     * Replays held jobs through addJob, which re-checks login and the user id; with appInitialized
     * now true they go straight to the queue. Setting the flag and draining the list under one
     * lock keeps a concurrent addJob from adding to the list after it has been drained.
     */
    public void onEventBackgroundThread(AppInitializationCompletedEvent event) {
        synchronized (BaseJobManagerImpl.class) {
            appInitialized = true;
            for(PathBaseJob job : pendingJobs) addJob(job);
            pendingJobs.clear();
        }
    }

    @Override
    public void addJob(final PathBaseJob job) {
        // All work runs on the background executor, so callers never block on the login check, the
        // lock or queue insertion.
        App.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // If the executor thread is the main thread, the call is handed to
                // ThreadUtil.executeNoNetwork and addJob starts over from there.
                if (ThreadUtil.isMainThread()) {
                    ThreadUtil.executeNoNetwork(new Runnable() {
                        @Override
                        public void run() {
                            addJob(job);
                        }
                    });
                } else if(!job.isLoginExempt() && !userSession.isLoggedIn()) {
                    Ln.d("there is no logged in user. dropping job %s", job.getClass().getSimpleName());
                } else {
                    // The user id is stamped here, before queuing or holding, so
                    // PathBaseJob.getUserId has a value when the job runs.
                    job.setUserId(userSession.getUserId());
                    // jobs are held back until the app has finished initializing
                    synchronized (BaseJobManagerImpl.class) {
                        // A job for which shouldDefer returns true skips the hold and is queued
                        // even before initialization; the default false holds every job.
                        if (!appInitialized && !shouldDefer(job)) {
                            pendingJobs.add(job);
                            return;
                        }
                    }
                    BaseJobManagerImpl.super.addJob(job);
                }
            }
        });
    }

    protected boolean shouldDefer(PathBaseJob pathBaseJob) {
        return false;
    }

    @Override
    public void reset() {
        // appInitialized is left unchanged, so after a reset new jobs are queued directly once
        // initialization has happened.
        super.clear();
        PathBaseJob.reset();
        synchronized (BaseJobManagerImpl.class) {
            pendingJobs.clear();
        }
    }

    public static class PathDependencyInjector implements com.path.android.jobqueue.di.DependencyInjector {
        @Inject
        public PathDependencyInjector() { }

        @Override
        public void inject(BaseJob job) {
            App.inject(job);
        }
    }

    /**
     * Gives the job queue its connectivity state: isConnected answers polls, and connectivity
     * events from the EventBus are pushed to the listener the queue registers.
     */
    public static class PathNetworkUtil implements NetworkEventProvider, com.path.android.jobqueue.network.NetworkUtil {

        private Listener listener;

        @Inject
        public PathNetworkUtil(EventBus eventBus) {
            eventBus.register(this, ConnectivityChangedEvent.class);
        }

        /**
         * Forwards each connectivity change to the listener last set through
         * setListener(Listener).
         */
        public void onEventBackgroundThread(ConnectivityChangedEvent event) {
            listener.onNetworkChange(event.isConnected());
        }

        @Override
        public boolean isConnected(Context context) {
            return ConnectionUtil.isConnected(true);
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }
    }
}
