/*
 * Pooled adapter that loads a URL's file into the native bitmap cache and hands the native bitmap
 * to a NativeBitmapHttpCacheListener. It is configured through reuse() and cleared by cleanup().
 */
package com.path.base.util.network;

import com.path.base.pools.BaseObjectPool;
import com.path.base.pools.BaseObjectPool$Poolable;
import com.path.common.util.Ln;
import com.path.nativebitmap.NativeBitmapLruCache$NativeBitmap;

import java.io.File;

public class HttpDiskCache$InternalNativeBitmapListenerPool$InternalNativeBitmapListener extends BaseObjectPool$Poolable
        implements HttpDiskCache$HttpDiskCacheListener {
    private HttpDiskCache$NativeBitmapHttpCacheListener nativeListener;
    final HttpDiskCache$InternalNativeBitmapListenerPool pool;

    protected HttpDiskCache$InternalNativeBitmapListenerPool$InternalNativeBitmapListener(HttpDiskCache$InternalNativeBitmapListenerPool pool,
            BaseObjectPool ownerPool) {
        super(pool, ownerPool);
        this.pool = pool;
    }

    public HttpDiskCache$InternalNativeBitmapListenerPool$InternalNativeBitmapListener reuse(HttpDiskCache$NativeBitmapHttpCacheListener nativeListener) {
        this.nativeListener = nativeListener;
        return this;
    }

    @Override
    protected void cleanup() {
        this.nativeListener = null;
    }

    @Override
    public void onLoaded(final String url, final String key, File localFile) {
        if (nativeListener == null) {
            Ln.d("%s loaded file while there is no listener, looks like a pre-cache ;) %s", pool.TAG, url);
            return;
        }
        // loadNativeFromDisk keys by URL alone, so the secondary key plays no part here. A null
        // file gives a null bitmap.
        NativeBitmapLruCache$NativeBitmap<String> nativeBitmap = localFile != null ? pool.diskCache.loadNativeFromDisk(url) : null;
        nativeListener.onLoaded(url, nativeBitmap, localFile);
    }

    @Override
    public void onFailed(String url, String key) {
        if (nativeListener != null) {
            // A failure arrives as onLoaded with a null bitmap and a null file.
            nativeListener.onLoaded(url, null, null);
        }
    }

    @Override
    public boolean accepts(String url, String key) {
        // Accepts when there is no listener, when the listener's own acceptsUrl agrees, or when
        // any pending listener for the URL accepts.
        return nativeListener == null || nativeListener.acceptsUrl(url) || pool.diskCache.hasListenerAccepting(url, key);
    }
}
