/*
 * Sends every command to one static pool of four threads named "ui-task", so creating or injecting
 * more instances never adds threads.
 */
package com.path.base.tasks;

import com.path.common.util.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the background part of tasks that screens start. All instances share one pool.
 */
@Singleton
public class UITaskExecutor implements Executor {
    /**
     * Core and maximum are both 4 and the queue has no bound, so a fifth busy task waits in line
     * instead of starting a thread.
     */
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("ui-task"));

    static {
        // Lets even the four core threads stop after 30 idle seconds.
        POOL.allowCoreThreadTimeOut(true);
    }

    @Inject
    public UITaskExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        POOL.execute(command);
    }
}
