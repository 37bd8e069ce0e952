/*
 * Raw file-level callback: accepts() is asked before each notification, then either onLoaded with
 * the file or onFailed is called.
 */
package com.path.base.util.network;

import java.io.File;

public interface HttpDiskCache$HttpDiskCacheListener {
    boolean accepts(String url, String key);

    void onLoaded(String url, String key, File localFile);

    void onFailed(String url, String key);
}
