package com.path.model;

// Keeps one built query for reuse; callers that find it taken build their own.
class ThreadSafePreparedQuery<T> {
    private ThreadSafePreparedQuery$Builder<T> builder;
    private T cached;

    public ThreadSafePreparedQuery(ThreadSafePreparedQuery$Builder<T> builder) {
        this.builder = builder;
    }

    /**
     * Hands the cached query to one caller only, and a concurrent caller gets a freshly built one.
     */
    public T get() {
        T query = null;
        synchronized (this) {
            if (cached != null) {
                query = cached;
                cached = null;
            }
        }
        return query != null ? query: builder.buildQuery();
    }

    public void release(T query) {
        if (query != null) {
            synchronized (this) {
                // Keeps only the last released query, and any earlier one is dropped.
                cached = query;
            }
        }
    }
}
