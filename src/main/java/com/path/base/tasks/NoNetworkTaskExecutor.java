/*
 * Wraps a two-thread pool whose factory records every thread it makes, so ownsThread can tell
 * whether a given thread is one of them. getInstance lazily makes one shared executor.
 */
package com.path.base.tasks;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work that must not touch the network (database and file reads). It knows its own threads,
 * so a network request made on one of them can be caught.
 */
public class NoNetworkTaskExecutor implements Executor {
    private static NoNetworkTaskExecutor instance;

    /**
     * Weak keys drop a thread from the set once nothing else references it, for example after an
     * idle thread has timed out.
     */
    private final Set<Thread> threads = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>()));
    private final ThreadPoolExecutor pool;

    NoNetworkTaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum size are both 2 and the queue is unbounded, so at most two tasks run at
        // once and the rest wait. With allowCoreThreadTimeOut below, even these two end after 30
        // idle seconds. Replacements get new numbers: no-network-1, no-network-2, then
        // no-network-3.
        pool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "no-network-" + count.incrementAndGet());
                threads.add(thread);
                return thread;
            }
        });
        pool.allowCoreThreadTimeOut(true);
    }

    public static synchronized NoNetworkTaskExecutor getInstance() {
        if (instance == null) {
            instance = new NoNetworkTaskExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }

    public boolean ownsThread(Thread thread) {
        return threads.contains(thread);
    }
}
