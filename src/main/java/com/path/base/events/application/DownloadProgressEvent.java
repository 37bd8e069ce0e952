/*
 * Carries a download's progress count against its total and computes their ratio once, when built.
 */
package com.path.base.events.application;

import com.path.base.util.network.CachedDownloadUtil.DownloadRequest;

public class DownloadProgressEvent {

    private final float progressFraction;
    private final int progress;
    private final int total;
    private final DownloadRequest request;

    public DownloadProgressEvent(DownloadRequest request, int progress, int total) {
        this.request = request;
        this.progress = progress;
        this.total = total;
        // Float division, so 50 of 200 gives 0.25; a total of zero yields infinity or NaN instead
        // of an exception.
        this.progressFraction = (float)progress / (float)total;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    /**
     * @return progress divided by total
     */
    public float getProgressFraction() {
        return progressFraction;
    }
}
