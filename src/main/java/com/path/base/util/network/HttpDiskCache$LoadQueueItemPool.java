/*
 * Object pool of load-queue items tied to one HttpDiskCache. Each item gets this pool as both its
 * pool and its owner, and reaches the cache and TAG through it.
 */
package com.path.base.util.network;

import com.path.base.pools.BaseObjectPool;

class HttpDiskCache$LoadQueueItemPool extends BaseObjectPool<HttpDiskCache$LoadQueueItemPool$LoadQueueItem> {
    final String TAG = "LoadQueueItemPool";
    final HttpDiskCache diskCache;

    public HttpDiskCache$LoadQueueItemPool(HttpDiskCache diskCache) {
        super(5, 100);
        this.diskCache = diskCache;
    }

    @Override
    protected HttpDiskCache$LoadQueueItemPool$LoadQueueItem createItem(BaseObjectPool<HttpDiskCache$LoadQueueItemPool$LoadQueueItem> pool) {
        return new HttpDiskCache$LoadQueueItemPool$LoadQueueItem(this, this);
    }
}
