package com.path.common.util.sync;

import com.path.common.util.NamedThreadFactory;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs items on a thread pool in order of their priority, highest first (lowest first when
 * {@code lowestFirst}); equal priorities run in the order they came in. The power mode sets how
 * many of the allowed threads work: ECONOMY the minimum, SPEED the maximum, NORMAL half way.
 */
public class PriorityExecutor<T extends PriorityExecutor.Item & Runnable> {

    public interface Item {
        long getItemPriority();

        String getItemKey();
    }

    public enum PowerMode {
        ECONOMY,
        NORMAL,
        SPEED
    }

    private final ThreadPoolExecutor executor;
    private final int minThreads;
    private final int maxThreads;
    private final boolean lowestFirst;
    private final AtomicLong sequence = new AtomicLong();

    public PriorityExecutor(String name, int minThreads, int maxThreads, int keepAliveSeconds, PowerMode powerMode, boolean lowestFirst) {
        this.minThreads = minThreads;
        this.maxThreads = Math.max(minThreads, maxThreads);
        this.lowestFirst = lowestFirst;
        executor = new ThreadPoolExecutor(minThreads, this.maxThreads, keepAliveSeconds, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        if (keepAliveSeconds > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        setPowerMode(powerMode);
    }

    /**
     * Returns false when the executor no longer takes work.
     */
    public boolean execute(T item) {
        try {
            executor.execute(new RunnableWrapper(item, sequence.incrementAndGet()));
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    public synchronized void setPowerMode(PowerMode powerMode) {
        int threads;
        switch (powerMode) {
            case SPEED:
                threads = maxThreads;
                break;
            case NORMAL:
                threads = (minThreads + maxThreads + 1) / 2;
                break;
            default:
                threads = minThreads;
        }
        executor.setCorePoolSize(Math.max(1, threads));
    }

    public int getQueueLength() {
        return executor.getQueue().size();
    }

    public void shutDownNow() {
        executor.shutdownNow();
    }

    /**
     * Queue entry: orders items by priority, then by arrival.
     */
    public class RunnableWrapper implements Runnable, Comparable<RunnableWrapper> {
        final T item;
        final long order;

        RunnableWrapper(T item, long order) {
            this.item = item;
            this.order = order;
        }

        @Override
        public void run() {
            item.run();
        }

        @Override
        public int compareTo(RunnableWrapper other) {
            long mine = item.getItemPriority();
            long theirs = other.item.getItemPriority();
            if (mine != theirs) {
                return (mine > theirs) == lowestFirst ? 1 : -1;
            }
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }
    }
}
