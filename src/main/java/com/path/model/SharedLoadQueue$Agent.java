/*
 * Queues items of type T as background jobs and runs the subclass's handle on each one, skipping
 * items queued before the latest clear(). put stores the current generation in a pooled wrapper,
 * and the job later compares it with the agent's generation. SharedLoadQueue.attach must set
 * wrapperPool before the first put, because the constructor leaves it null.
 */
package com.path.model;

import com.path.base.jobs.JobManager;
import com.path.base.pools.BaseObjectPool;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedLoadQueue$Agent<T> {
    private JobManager jobManager;
    private final BaseModel model;
    BaseObjectPool<SharedLoadQueue$WrapperPool$LoadQueueItemWrapper> wrapperPool;
    AtomicInteger generation = new AtomicInteger(0);

    public SharedLoadQueue$Agent(BaseModel model, JobManager jobManager) {
        wrapperPool = null;
        this.jobManager = jobManager;
        this.model = model;
    }

    abstract void handle(T item);
    void put(T item) {
        jobManager.addJob(new SharedLoadQueue$AgentRunnerJob(model, wrapperPool.obtain().init(this, item, generation.get())));
    }

    // Items queued before this call are skipped when they run.
    void clear() {
        generation.incrementAndGet();
    }
}
