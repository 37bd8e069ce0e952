/*
 * Pooled load-queue entry run on the cache's load executor. It checks that its listener still
 * wants the URL, then sends the URL to a direct callback, a local file or HttpDiskCache.load. At
 * the end of run() it returns itself to the pool.
 */
package com.path.base.util.network;

import com.path.base.pools.BaseObjectPool;
import com.path.base.pools.BaseObjectPool$Poolable;
import com.path.common.util.Ln;
import com.path.common.util.sync.PriorityExecutor;

import java.io.File;

public class HttpDiskCache$LoadQueueItemPool$LoadQueueItem extends BaseObjectPool$Poolable
        implements PriorityExecutor.Item, Comparable, Runnable {
    String url;
    String secondaryKey;
    HttpDiskCache$HttpDiskCacheListener listener;
    long created;
    final HttpDiskCache$LoadQueueItemPool pool;

    protected HttpDiskCache$LoadQueueItemPool$LoadQueueItem(HttpDiskCache$LoadQueueItemPool pool, BaseObjectPool ownerPool) {
        super(pool, ownerPool);
        this.pool = pool;
    }

    /**
     * Stamps created, which drives both compareTo and the executor priority.
     */
    protected HttpDiskCache$LoadQueueItemPool$LoadQueueItem reuse(String url, String secondaryKey, HttpDiskCache$HttpDiskCacheListener listener) {
        this.listener = listener;
        this.url = url;
        this.secondaryKey = secondaryKey;
        created = System.currentTimeMillis();
        return this;
    }

    @Override
    protected void cleanup() {
        // secondaryKey is left as it is; the next reuse overwrites it.
        url = null;
        listener = null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by URL alone, and two null URLs count as equal.
        return o instanceof HttpDiskCache$LoadQueueItemPool$LoadQueueItem && (this.url == ((HttpDiskCache$LoadQueueItemPool$LoadQueueItem) o).url || this.url != null && this.url.equals(((HttpDiskCache$LoadQueueItemPool$LoadQueueItem) o).url));
    }

    @Override
    public int compareTo(Object o) {
        // Orders by creation time, oldest first; any other kind of object makes this item compare
        // as less.
        return o instanceof HttpDiskCache$LoadQueueItemPool$LoadQueueItem ? (created >= ((HttpDiskCache$LoadQueueItemPool$LoadQueueItem) o).created ? created > ((HttpDiskCache$LoadQueueItemPool$LoadQueueItem) o).created ? 1 : 0 : -1) : -1;
    }

    @Override
    public long getItemPriority() {
        // Negated, so an item created later has a lower value: created 1000 gives -1000, created
        // 2000 gives -2000.
        return -created;
    }

    @Override
    public String getItemKey() {
        return url;
    }

    @Override
    public void run() {
        Ln.d("%s running load queue item for downloading %s", pool.TAG, url);
        if (listener != null && listener.accepts(url, secondaryKey)) {
            // Internal resources have no file, so the listener decodes them itself from a null
            // file.
            if (HttpDiskCache.isInternalResource(url)) {
                listener.onLoaded(url, secondaryKey, null);
            } else if (!HttpDiskCache.isHttpUrl(url)) {
                // A readable path, or a content URI that resolves to a file, is handed over
                // directly with a null key. Anything else goes through the full cache lookup and
                // download.
                final File f = pool.diskCache.resolveLocalFile(url);
                if (f == null) {
                    pool.diskCache.load(url, secondaryKey, listener);
                } else {
                    listener.onLoaded(url, null, f);
                }
            } else {
                pool.diskCache.load(url, secondaryKey, listener);
            }
        }
        // Runs even when the listener declined, so every normal path through run() returns the
        // item to the pool.
        release();
    }
}
