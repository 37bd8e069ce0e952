/*
 * Callback for decoded bitmap loads: accepts() filters by URL and key, and onLoaded may receive a
 * null bitmap when loading fails.
 */
package com.path.base.util.network;

import android.graphics.Bitmap;

import java.io.File;

public interface HttpDiskCache$BitmapHttpCacheListener {
    boolean accepts(String url, String key);

    void onLoaded(String url, String key, Bitmap bitmap, File localFile);
}
