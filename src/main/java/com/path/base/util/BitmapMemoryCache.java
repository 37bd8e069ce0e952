package com.path.base.util;

import android.graphics.Bitmap;

import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.Ln;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds composite keys over the shared HttpCachedImageLoader; get and put are synchronized on
 * this instance.
 */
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
        return HttpCachedImageLoader.getMemoryCachedBitmap(key);
    }

    private void putToCache(String key, Bitmap bitmap) {
        try {
            // Failures are logged, not thrown, so a failed put only leaves the entry uncached.
            imageLoader.cacheBitmap(key, bitmap);
        } catch (Exception e) {
            Ln.e(e, "trying to cache bitmap but it does not exist or recycled", new Object[]{});
        }
    }

    public synchronized Bitmap get(String url, String mavenId) {
        return get(url, 0, 0, mavenId);
    }

    public synchronized Bitmap get(String url, int resourceId, int scale, String mavenId) {
        return getFromCache(buildKey(url, resourceId, scale, mavenId));
    }

    public synchronized void put(String url, String mavenId, Bitmap bitmap) {
        put(url, 0, 0, mavenId, bitmap);
    }

    public synchronized void put(String url, int resourceId, int scale, String mavenId, Bitmap bitmap) {
        putToCache(buildKey(url, resourceId, scale, mavenId), bitmap);
    }

    /**
     * Example: ("a.jpg", 7, 2, "m") gives "a.jpgx7x2xm". With a null mavenId the plain url is the
     * key and resourceId and scale are ignored.
     */
    private String buildKey(String key, int resourceId, int scale, String mavenId) {
        if (mavenId == null) {
            return key;
        }

        return new StringBuffer()
                .append(key)
                .append("x")
                .append(resourceId)
                .append("x")
                .append(scale)
                .append("x")
                .append(mavenId)
                .toString();
    }

    public void clearCache() {
        imageLoader.clear();
        System.gc();
    }
}
