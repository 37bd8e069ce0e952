/*
 * Cache that weighs each entry by its own sizeForCache value, counting a null as 0, and calls
 * release on any entry removed or evicted unless the same value replaces it.
 */
package com.path.nativebitmap;

import android.support.v4.util.LruCache;

public class NativeLruCache<K, V extends NativeLruCache.NativeLruCacheEntry> extends LruCache<K, V> {

    public interface NativeLruCacheEntry {
        boolean isValid();

        void release();

        int sizeForCache();
    }

    public NativeLruCache(int maxSize) {
        super(maxSize);
    }

    @Override // android.support.v4.util.LruCache
    protected int sizeOf(K key, V value) {
        if (value != null) {
            return value.sizeForCache();
        }
        return 0;
    }

    @Override // android.support.v4.util.LruCache
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        // Skipping release when the new value equals the old one keeps a value that is put again
        // under its key usable.
        if (oldValue != null && !oldValue.equals(newValue)) {
            oldValue.release();
        }
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
