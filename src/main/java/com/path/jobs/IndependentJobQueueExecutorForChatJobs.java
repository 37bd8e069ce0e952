/*
 * Runs chat jobs one at a time on their own PriorityExecutor, apart from the shared job manager.
 * Each job is wrapped in a BaseJobRunner, which injects it, runs it, and gives the executor the
 * job's priority and key. reset swaps in a fresh executor and shuts down the old one, dropping the
 * old one's queued work.
 */
package com.path.jobs;

import com.path.base.App;
import com.path.common.util.sync.PriorityExecutor;
import com.path.jobs.messaging.BaseChatJob;

import java.util.concurrent.TimeUnit;

public class IndependentJobQueueExecutorForChatJobs {
    PriorityExecutor executor;
    private final String name;
    int keepAliveTime;
    TimeUnit timeUnit;

    public IndependentJobQueueExecutorForChatJobs(String name, int keepAliveTime, TimeUnit timeUnit) {
        this.name = name;
        this.keepAliveTime = keepAliveTime;
        this.timeUnit = timeUnit;
        // One core thread and one maximum thread make the runs serial. The keep-alive is truncated
        // to whole seconds, so 2 minutes gives 120 and 500 milliseconds gives 0.
        this.executor = new PriorityExecutor<BaseJobRunner>(name, 1, 1, (int) timeUnit.toSeconds(keepAliveTime), PriorityExecutor.PowerMode.ECONOMY, false);
    }

    public void addJob(BaseChatJob job) {
        executor.execute(new BaseJobRunner(this, job));
    }

    public void reset() {
        try {
            // The new executor is assigned before the old one shuts down, so addJob calls after
            // the swap land on the new queue. Any error during the swap is swallowed.
            PriorityExecutor oldExecutor = executor;
            executor =  new PriorityExecutor<BaseJobRunner>(name, 1, 1, (int) timeUnit.toSeconds(keepAliveTime), PriorityExecutor.PowerMode.ECONOMY, false);
            oldExecutor.shutDownNow();
        } catch (Throwable e) {
        }
    }

    public boolean hasPendingJobs() {
        // Reads whichever executor is current, so after reset it reports only the new queue.
        return executor.getQueueLength() > 0;
    }

    static class BaseJobRunner implements PriorityExecutor.Item, Runnable  {
        BaseChatJob job;
        final IndependentJobQueueExecutorForChatJobs outer;

        BaseJobRunner(IndependentJobQueueExecutorForChatJobs independentJobQueueExecutorForChatJobs, BaseChatJob job) {
            outer = independentJobQueueExecutorForChatJobs;
            this.job = job;
        }

        @Override
        public void run() {
            // Dependencies are injected before the job runs, so it has its members
            // when it starts.
            App.injectJob(job);
            job.safeRun(1);
        }

        @Override
        public long getItemPriority() {
            return job.getItemPriority();
        }

        @Override
        public String getItemKey() {
            return job.getItemKey();
        }
    }
}
