/*
 * Callback base for one download: success and error must be implemented, progress is optional, and
 * the timeout defaults to 25 minutes.
 */
package com.path.base.util.network;

import android.net.Uri;

public abstract class DownloadUtil$DownloadListener {
    public void onProgress(int durationMs, int progressMs) {
    }

    public int getTimeout() {
        return 25 * 60 * 1000;
    }

    public abstract void onSuccess(Uri localUri);
    public abstract void onError(DownloadUtil$DownloadError downloadError);
}
