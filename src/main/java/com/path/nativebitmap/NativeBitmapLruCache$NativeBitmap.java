package com.path.nativebitmap;

import android.graphics.Bitmap;

/**
 * One cached image. It stays valid until the cache releases it.
 */
public class NativeBitmapLruCache$NativeBitmap<K> implements NativeLruCache.NativeLruCacheEntry {
    private final K key;
    private final Bitmap.CompressFormat format;
    private Bitmap bitmap;

    public NativeBitmapLruCache$NativeBitmap(K key, Bitmap bitmap, Bitmap.CompressFormat format) {
        this.key = key;
        this.bitmap = bitmap;
        this.format = format;
    }

    public K getKey() {
        return key;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public synchronized boolean isValid() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** The bitmap may still be on screen, so it is dropped rather than recycled. */
    @Override
    public synchronized void release() {
        bitmap = null;
    }

    @Override
    public int sizeForCache() {
        Bitmap b = bitmap;
        return b != null ? b.getRowBytes() * b.getHeight() : 0;
    }
}
