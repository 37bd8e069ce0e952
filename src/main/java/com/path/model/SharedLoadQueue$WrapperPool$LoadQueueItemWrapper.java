/*
 * Pooled carrier for one queued item: init stores the agent, the item and the agent's generation
 * at queue time. runIfCurrent handles the item only if that generation is still current, then
 * calls release(). cleanup drops the agent and item references so idle pooled wrappers hold
 * neither.
 */
package com.path.model;

import com.path.base.pools.BaseObjectPool;
import com.path.base.pools.BaseObjectPool$Poolable;
import com.path.common.util.Ln;

public class SharedLoadQueue$WrapperPool$LoadQueueItemWrapper extends BaseObjectPool$Poolable {
    SharedLoadQueue$Agent agent;
    Object item;
    int generation;
    final SharedLoadQueue$WrapperPool owner;

    protected SharedLoadQueue$WrapperPool$LoadQueueItemWrapper(SharedLoadQueue$WrapperPool pool, BaseObjectPool objectPool) {
        super(pool, objectPool);
        this.owner = pool;
    }

    public SharedLoadQueue$WrapperPool$LoadQueueItemWrapper init(SharedLoadQueue$Agent agent, Object item, int generation) {
        this.agent = agent;
        this.item = item;
        this.generation = generation;
        return this;
    }

    public void runIfCurrent() {
        try {
            // Only handle items queued since the agent's last clear().
            if (agent.generation.get() == generation) {
                agent.handle(item);
            }
        } catch (Throwable t) {
            Ln.e(t, "error while handling item");
        }
        release();
    }

    @Override
    protected void cleanup() {
        this.agent = null;
        this.item = null;
    }
}
