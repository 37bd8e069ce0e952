/*
 * Object pool of drawable adapters tied to one HttpDiskCache. Each adapter it creates gets this
 * pool as both its pool and its owner, and reaches the cache and TAG through it.
 */
package com.path.base.util.network;

import com.path.base.pools.BaseObjectPool;

class HttpDiskCache$InternalDrawableListenerPool extends BaseObjectPool<HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener> {
    final String TAG = "InternalDrawableListenerPool";
    final HttpDiskCache diskCache;

    public HttpDiskCache$InternalDrawableListenerPool(HttpDiskCache diskCache) {
        super(10, 20);
        this.diskCache = diskCache;
    }

    @Override
    protected HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener createItem(BaseObjectPool<HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener> pool) {
        return new HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener(this, this);
    }
}
