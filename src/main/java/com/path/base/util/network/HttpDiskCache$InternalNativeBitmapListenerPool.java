/*
 * Supplies reusable native-bitmap listeners, which reach the cache through diskCache to decode
 * files and check other pending listeners, and log with TAG.
 */
package com.path.base.util.network;

import com.path.base.pools.BaseObjectPool;

/**
 * Pool of native-bitmap listeners. Each item gets this pool as both its pool and its owner.
 */
class HttpDiskCache$InternalNativeBitmapListenerPool extends BaseObjectPool<HttpDiskCache$InternalNativeBitmapListenerPool$InternalNativeBitmapListener> {
    final String TAG = "InternalNativeBitmapListenerPool";
    final HttpDiskCache diskCache;

    public HttpDiskCache$InternalNativeBitmapListenerPool(HttpDiskCache diskCache) {
        // Same pool sizes as the drawable listener pool.
        super(10, 20);
        this.diskCache = diskCache;
    }

    @Override
    protected HttpDiskCache$InternalNativeBitmapListenerPool$InternalNativeBitmapListener createItem(BaseObjectPool<HttpDiskCache$InternalNativeBitmapListenerPool$InternalNativeBitmapListener> pool) {
        // The pool parameter is unused. A new item's nativeListener stays null until reuse sets
        // it, so it acts as a pre-cache.
        return new HttpDiskCache$InternalNativeBitmapListenerPool$InternalNativeBitmapListener(this, this);
    }
}
