package com.path.base.pools;

/**
 * An item of a {@link BaseObjectPool}; {@link #release()} gives it back to its owner pool.
 */
public abstract class BaseObjectPool$Poolable {
    private final BaseObjectPool ownerPool;
    boolean released;

    /**
     * @param pool      the pool that made the item
     * @param ownerPool the pool the item goes back to
     */
    protected BaseObjectPool$Poolable(BaseObjectPool pool, BaseObjectPool ownerPool) {
        this.ownerPool = ownerPool;
    }

    public void release() {
        ownerPool.recycle(this);
    }

    /**
     * Clears the item's state before it is kept for reuse.
     */
    protected abstract void cleanup();
}
