/*
 * Runs the job queue through a JobManager limited to one consumer and given a stub network. Test
 * jobs append their name to a shared list each time they run, and count down a shared latch when
 * they succeed or are cancelled. Each test therefore resets the list, the online flag and the
 * latch before building its manager. The stub reports the static online flag and keeps the
 * listener passed to it, so a test can announce connectivity itself. A job holding a release latch
 * blocks the lone consumer, which lets later jobs pile up in the queue.
 */
package com.path.android.jobqueue;

import static com.path.StandInsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.network.NetworkEventProvider;
import com.path.android.jobqueue.network.NetworkUtil;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The job queue runs jobs by priority, retries and cancels them, and waits for the network. */
@RunWith(RobolectricTestRunner.class)
public class JobManagerTest {
    /**
     * Jobs append to this list on another thread while the test thread polls it, so it is
     * synchronized; it records every attempt, including failed ones.
     */
    static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each test replaces this latch; its count must equal the successes plus cancellations that
     * test expects.
     */
    static CountDownLatch done;
    /**
     * Volatile because isConnected reads it on a thread other than the test's.
     */
    static volatile boolean online = true;
    static NetworkEventProvider.Listener networkListener;

    static class TestNetwork implements NetworkUtil, NetworkEventProvider {
        @Override
        public boolean isConnected(Context context) {
            return online;
        }

        @Override
        public void setListener(Listener listener) {
            // The test later calls this listener by hand, because the stub never raises network
            // events on its own.
            networkListener = listener;
        }
    }

    static class TestJob extends Job {
        final String name;
        final boolean fail;
        final boolean retry;
        transient CountDownLatch release;
        boolean cancelled;

        TestJob(String name, Params params, boolean fail, boolean retry) {
            super(params);
            this.name = name;
            this.fail = fail;
            this.retry = retry;
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            ran.add(name);
            // When set, this blocks the consumer until the test releases it, so other jobs wait in
            // the queue.
            if (release != null) {
                release.await();
            }
            // The failure comes after the name is recorded, so the list counts attempts, not
            // successes.
            if (fail) {
                throw new RuntimeException("failing on purpose");
            }
            done.countDown();
        }

        @Override
        protected void onCancel() {
            // Cancellation also counts down, so a job that gives up still lets the test's latch
            // reach zero.
            cancelled = true;
            done.countDown();
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            return retry;
        }

        @Override
        protected int getRetryLimit() {
            // With a limit of 2, the retried job in the retry test appears twice in the list.
            return 2;
        }
    }

    private JobManager newManager() {
        return new JobManager(RuntimeEnvironment.getApplication(), new Configuration.Builder(RuntimeEnvironment.getApplication())
                .networkUtil(new TestNetwork()).minConsumerCount(0).maxConsumerCount(1).consumerKeepAliveSeconds(60).build());
    }

    @Test
    public void runsWaitingJobsHighestPriorityFirst() throws Exception {
        ran.clear();
        online = true;
        done = new CountDownLatch(4);
        JobManager manager = newManager();
        TestJob blocker = new TestJob("blocker", new Params(JobPriority.LOW), false, false);
        blocker.release = new CountDownLatch(1);
        manager.addJob(blocker);
        // Waits until the blocker has started, so the next three jobs are queued behind it rather
        // than racing it.
        await(() -> !ran.isEmpty());
        manager.addJob(new TestJob("low", new Params(JobPriority.DATA_REFRESH_LOW), false, false));
        manager.addJob(new TestJob("urgent", new Params(JobPriority.URGENT), false, false));
        manager.addJob(new TestJob("medium", new Params(JobPriority.MEDIUM), false, false));
        blocker.release.countDown();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // After the blocker, the queue yields urgent, then medium, then the data-refresh-low job.
        assertEquals(List.of("blocker", "urgent", "medium", "low"), ran);
    }

    @Test
    public void retriesUpToTheLimitThenCancels() throws Exception {
        ran.clear();
        online = true;
        // Both jobs end cancelled and neither succeeds, so the count is one per job.
        done = new CountDownLatch(2);
        JobManager manager = newManager();
        TestJob retried = new TestJob("retried", new Params(JobPriority.HIGH), true, true);
        TestJob notRetried = new TestJob("notRetried", new Params(JobPriority.LOW), true, false);
        manager.addJob(retried);
        manager.addJob(notRetried);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(2, Collections.frequency(ran, "retried"));
        assertEquals(1, Collections.frequency(ran, "notRetried"));
        assertTrue(retried.cancelled && notRetried.cancelled);
    }

    @Test
    public void networkJobWaitsForTheNetworkAndPersistentJobSurvivesRestart() throws Exception {
        ran.clear();
        // Offline, the job that requires the network cannot run until connectivity is announced.
        online = false;
        done = new CountDownLatch(2);
        JobManager first = newManager();
        first.addJob(new TestJob("stored", new Params(JobPriority.HIGH).requireNetwork().persist(), false, false));
        first.stop(); // the app ends; its job stays on disk

        // a new manager (the app restarted) takes the stored job back when the first job is added
        JobManager restarted = newManager();
        restarted.addJob(new TestJob("other", new Params(JobPriority.LOW), false, false));
        await(() -> !ran.isEmpty());
        // While offline only the job without a network requirement has run.
        assertEquals(List.of("other"), ran);
        online = true;
        networkListener.onNetworkChange(true);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(List.of("other", "stored"), ran);
        first.clear();
    }
}
