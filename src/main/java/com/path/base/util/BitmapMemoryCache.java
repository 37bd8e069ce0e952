/*
 * Memory cache facade that stores and looks up bitmaps in HttpCachedImageLoader under a composite
 * string key. The public get and put methods are synchronized on this instance. They turn url,
 * resource id, scale and secondary key into one key through buildKey, so a put and a get agree
 * only when all four parts match. clearCache empties the loader and asks the VM for a collection.
 */
package com.path.base.util;

import android.graphics.Bitmap;

import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.Ln;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapMemoryCache {
    private HttpCachedImageLoader imageLoader;

    @Inject
    public BitmapMemoryCache() {
        if (imageLoader == null) {
            imageLoader = HttpCachedImageLoader.getInstance();
        }
    }

    private Bitmap getFromCache(String key) {
        // Lookup goes through a static method of the loader, not through the instance obtained in
        // the constructor.
        return HttpCachedImageLoader.getMemoryCachedBitmap(key);
    }

    private void putToCache(String key, Bitmap bitmap) {
        // Errors from the loader, such as a missing or recycled bitmap, are logged and swallowed,
        // so put never throws for them.
        try {
            imageLoader.cacheBitmap(key, bitmap);
        } catch (Exception e) {
            Ln.e(e, "trying to cache bitmap but it does not exist or recycled", new Object[]{});
        }
    }

    /**
     * Same as the four-argument form with resourceId and scale of 0. Those zeros only appear in
     * the key when secondaryKey is non-null.
     */
    public synchronized Bitmap get(String url, String secondaryKey) {
        return get(url, 0, 0, secondaryKey);
    }

    public synchronized Bitmap get(String url, int resourceId, int scale, String secondaryKey) {
        return getFromCache(buildKey(url, resourceId, scale, secondaryKey));
    }

    public synchronized void put(String url, String secondaryKey, Bitmap bitmap) {
        put(url, 0, 0, secondaryKey, bitmap);
    }

    public synchronized void put(String url, int resourceId, int scale, String secondaryKey, Bitmap bitmap) {
        putToCache(buildKey(url, resourceId, scale, secondaryKey), bitmap);
    }

    /**
     * Example: ("a.jpg", 7, 2, "m") gives "a.jpgx7x2xm". With a null secondaryKey the plain url is the
     * key and resourceId and scale are ignored.
     */
    private String buildKey(String key, int resourceId, int scale, String secondaryKey) {
        if (secondaryKey == null) {
            return key;
        }

        return new StringBuffer()
                .append(key)
                .append("x")
                .append(resourceId)
                .append("x")
                .append(scale)
                .append("x")
                .append(secondaryKey)
                .toString();
    }

    public void clearCache() {
        // After clearing, System.gc is only a request for a collection.
        imageLoader.clear();
        System.gc();
    }
}
