/*
 * Callback for native-bitmap loads; the cache's adapter reports a failure as onLoaded with a null
 * bitmap and a null file.
 */
package com.path.base.util.network;

import com.path.nativebitmap.NativeBitmapLruCache$NativeBitmap;

import java.io.File;

public interface HttpDiskCache$NativeBitmapHttpCacheListener {
    boolean acceptsUrl(String url);

    void onLoaded(String url, NativeBitmapLruCache$NativeBitmap<String> bitmap, File localFile);
}
