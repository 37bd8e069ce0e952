/*
 * Reports the end of a download: the success constructor keeps the file and leaves the error null,
 * while the failure constructor keeps the error and leaves the file null.
 */
package com.path.base.events.application;

import com.path.base.util.network.CachedDownloadUtil.DownloadRequest;
import com.path.base.util.network.DownloadUtil$DownloadError;

import java.io.File;

public class DownloadCompletedEvent {

    private final DownloadRequest request;
    private final DownloadUtil$DownloadError error;
    private final File file;

    public DownloadCompletedEvent(DownloadRequest request, File file) {
        this.request = request;
        this.error = null;
        this.file = file;
    }

    public DownloadCompletedEvent(DownloadRequest request, DownloadUtil$DownloadError error) {
        this.error = error;
        this.request = request;
        this.file = null;
    }

    /**
     * Success is judged by the file alone, so a success-constructed event given a null file reads
     * as failed with a null error.
     */
    public boolean isSuccess() {
        return file != null;
    }

    public DownloadUtil$DownloadError getError() {
        return error;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    public File getFile() {
        return file;
    }
}
