/*
 * Pooled adapter that waits in the pending-listener list as an HttpDiskCacheListener and turns a
 * loaded file, contact photo or internal resource into a Bitmap for a BitmapHttpCacheListener. An
 * instance is set up through reuse(). It returns itself to its pool through release() after
 * onLoaded or onFailed finishes, or when accepts() answers false, so callers must not touch it
 * after any of those. A null bitmap listener marks a pre-cache, and passthrough mode skips
 * decoding.
 */
package com.path.base.util.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.path.base.pools.BaseObjectPool;
import com.path.base.pools.BaseObjectPool$Poolable;
import com.path.common.util.Ln;

import java.io.File;

public class HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener extends BaseObjectPool$Poolable
        implements HttpDiskCache$HttpDiskCacheListener {
    private HttpDiskCache$BitmapHttpCacheListener bitmapListener;
    /**
     * Zero means no bound; these are passed to loadBitmap as the requested size.
     */
    private int maxWidth, maxHeight;
    private boolean decodeEnabled;
    final HttpDiskCache$InternalDrawableListenerPool pool;

    protected HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener(HttpDiskCache$InternalDrawableListenerPool pool,
            BaseObjectPool ownerPool) {
        super(pool, ownerPool);
        this.pool = pool;
    }

    public HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener reuse(HttpDiskCache$BitmapHttpCacheListener bitmapListener) {
        return reuse(bitmapListener, true);
    }

    public HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener reuse(HttpDiskCache$BitmapHttpCacheListener bitmapListener, boolean decodeEnabled) {
        return reuse(bitmapListener, decodeEnabled, 0, 0);
    }

    public HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener reuse(HttpDiskCache$BitmapHttpCacheListener bitmapListener, int maxWidth, int maxHeight) {
        return reuse(bitmapListener, true, maxWidth, maxHeight);
    }

    /**
     * Every other overload ends here; their defaults are decoding on and both bounds 0.
     */
    public HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener reuse(HttpDiskCache$BitmapHttpCacheListener bitmapListener, boolean decodeEnabled, int maxWidth, int maxHeight) {
        this.bitmapListener = bitmapListener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeEnabled = decodeEnabled;
        return this;
    }

    @Override
    protected void cleanup() {
        this.bitmapListener = null;
        this.maxWidth = this.maxHeight = 0;
        decodeEnabled = true;
    }

    /**
     * The cache uses this to mark a download as not user-requested, which gives it the low
     * sequence and no retries.
     */
    public boolean isPassthrough() {
        return bitmapListener == null || !decodeEnabled;
    }

    @Override
    public void onLoaded(final String url, final String key, File localFile) {
        try {
            if (bitmapListener == null) {
                Ln.d("%s loaded file while there is no listener, looks like a pre-cache ;) %s", pool.TAG, url);
                return;
            }

            if (!decodeEnabled) {
                bitmapListener.onLoaded(url, key, null, localFile);
                return;
            }

            Bitmap bitmap = null;
            // A local file goes through loadBitmap (memory, then a disk decode). A null file comes
            // from content or internal-resource URLs; those are decoded here and stored in memory
            // without size bounds.
            if (localFile != null) {
                bitmap = pool.diskCache.loadBitmap(url, maxWidth, maxHeight, key);
            } else if (!HttpDiskCache.isInternalResource(url)) {
                bitmap = pool.diskCache.loadContactPhoto(url);
                if (bitmap != null) {
                    pool.diskCache.memoryCache.put(url, key, bitmap);
                }
            } else {
                final int resourceId = HttpDiskCache.internalResourceId(url);
                // internalResourceId returns -1 for an unparsable id, which skips decoding and
                // reports a null bitmap.
                if (resourceId > -1) {
                    bitmap = BitmapFactory.decodeResource(pool.diskCache.context.getResources(), resourceId);
                }
                if (bitmap != null) {
                    pool.diskCache.memoryCache.put(url, key, bitmap);
                }
            }

            // Called even with a null bitmap, which is how the caller learns that decoding failed.
            bitmapListener.onLoaded(url, key, bitmap, localFile);
        } finally {
            release();
        }
    }

    @Override
    public void onFailed(String url, String key) {
        try {
            if (bitmapListener != null) {
                // A failure is reported as onLoaded with a null bitmap and a null file.
                bitmapListener.onLoaded(url, key, null, null);
            }
        } finally {
            release();
        }
    }

    @Override
    public boolean accepts(String url, String key) {
        // Stays interested if the wrapped listener accepts, or if any other pending listener for
        // the URL does. A null wrapped listener always accepts.
        boolean accepts = bitmapListener == null || bitmapListener.accepts(url, key) || pool.diskCache.hasListenerAccepting(url, key);
        // Rejecting returns this instance to the pool, and the caller then skips it.
        if (!accepts) release();
        return accepts;
    }
}
