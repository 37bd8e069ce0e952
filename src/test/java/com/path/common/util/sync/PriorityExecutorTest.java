/*
 * Checks that queued items run highest priority first and that equal priorities run in the order
 * they were added. A first task holds the single running slot on a closed latch while four more
 * are queued, then the latch opens and each task records its key. The expected order holds only
 * while one task runs at a time.
 */
package com.path.common.util.sync;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chat jobs and image downloads wait in a PriorityExecutor: the highest priority runs first and
 * equal priorities keep their order.
 */
public class PriorityExecutorTest {

    /**
     * Gives the executor its priority and key through the Item interface; running waits on the
     * gate, then records the key.
     */
    static class Task implements PriorityExecutor.Item, Runnable {
        final String key;
        final long priority;
        final BlockingQueue<String> ran;
        final CountDownLatch gate;

        Task(String key, long priority, BlockingQueue<String> ran, CountDownLatch gate) {
            this.key = key;
            this.priority = priority;
            this.ran = ran;
            this.gate = gate;
        }

        @Override public long getItemPriority() { return priority; }
        @Override public String getItemKey() { return key; }

        @Override
        public void run() {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the key is still recorded, so the order check
                // reports the run.
                Thread.currentThread().interrupt();
            }
            ran.add(key);
        }
    }

    @Test
    public void runsHighestPriorityFirstAndTiesInArrivalOrder() throws Exception {
        BlockingQueue<String> ran = new LinkedBlockingQueue<String>();
        CountDownLatch gate = new CountDownLatch(1);
        // A latch with count zero never blocks, so the queued tasks record their keys at once.
        CountDownLatch open = new CountDownLatch(0);
        PriorityExecutor<Task> executor = new PriorityExecutor<Task>("test", 1, 1, 0, PriorityExecutor.PowerMode.ECONOMY, false);

        CountDownLatch started = new CountDownLatch(1);
        executor.execute(new Task("blocker", 0, ran, gate) {
            @Override
            public void run() {
                // Counting down before blocking lets the test know the blocker has left the queue,
                // so later tasks wait in order instead of competing with it.
                started.countDown();
                super.run();
            }
        });
        started.await();
        for (Task task : Arrays.asList(new Task("low", 1, ran, open), new Task("high-1", 5, ran, open),
                new Task("mid", 3, ran, open), new Task("high-2", 5, ran, open))) {
            assertTrue(executor.execute(task));
        }
        // Frees the blocker; then high-1 and high-2 (both 5, in arrival order), mid (3) and low
        // (1) follow.
        gate.countDown();
        List<String> order = new ArrayList<String>();
        // Five results: the blocker plus four queued tasks. A timed-out poll adds null and fails
        // the comparison.
        for (int task = 0; task < 5; task++) {
            order.add(ran.poll(30, TimeUnit.SECONDS));
        }
        // Shut down before asserting, so the executor stops even when the order is wrong.
        executor.shutDownNow();
        assertEquals(Arrays.asList("blocker", "high-1", "high-2", "mid", "low"), order);
    }
}
