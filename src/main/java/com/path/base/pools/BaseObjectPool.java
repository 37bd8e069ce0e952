package com.path.base.pools;

/**
 * Keeps released items for reuse. {@link #obtain()} hands out a kept item or makes a new one;
 * an item's {@link BaseObjectPool$Poolable#release()} cleans it and keeps it again, up to
 * {@code maxSize} items. The pool starts with {@code initialSize} items made ahead.
 */
public abstract class BaseObjectPool<T extends BaseObjectPool$Poolable> {
    private final Object[] items;
    private final int initialSize;
    private int size;
    private boolean filled;

    protected BaseObjectPool(int initialSize, int maxSize) {
        this.initialSize = Math.min(initialSize, maxSize);
        this.items = new Object[maxSize];
    }

    protected abstract T createItem(BaseObjectPool<T> pool);

    @SuppressWarnings("unchecked")
    public synchronized T obtain() {
        if (!filled) {
            // made on first use, since subclasses finish their setup after this constructor
            filled = true;
            while (size < initialSize) {
                items[size++] = createItem(this);
            }
        }
        if (size > 0) {
            T item = (T) items[--size];
            items[size] = null;
            item.released = false;
            return item;
        }
        return createItem(this);
    }

    synchronized void recycle(BaseObjectPool$Poolable item) {
        if (item.released) {
            return;
        }
        item.released = true;
        item.cleanup();
        if (size < items.length) {
            items[size++] = item;
        }
    }
}
