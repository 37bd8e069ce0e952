/*
 * Pool of LoadQueueItemWrapper instances shared by every attached agent; each wrapper it creates
 * receives this pool for both constructor arguments.
 */
package com.path.model;

import com.path.base.pools.BaseObjectPool;
import com.path.base.pools.BaseObjectPool$Poolable;

class SharedLoadQueue$WrapperPool extends BaseObjectPool {
    public SharedLoadQueue$WrapperPool() {
        super(3, 10);
    }

    @Override
    protected BaseObjectPool$Poolable createItem(BaseObjectPool pool) {
        return createWrapper(pool);
    }

    protected SharedLoadQueue$WrapperPool$LoadQueueItemWrapper createWrapper(BaseObjectPool<SharedLoadQueue$WrapperPool$LoadQueueItemWrapper> pool) {
        return new SharedLoadQueue$WrapperPool$LoadQueueItemWrapper(this, this);
    }
}
