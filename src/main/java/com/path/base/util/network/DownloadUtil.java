/*
 * Coalesces downloads by URL. download wraps the caller's listener in a request, appends it to the
 * pending list for that URL and adds a DownloadUrlJob for it. Jobs report back through
 * onDownloadComplete, onDownloadProgress and onDownloadError, which look up the requests pending
 * for the URL and notify each from a runnable posted through ThreadUtil. Completion and error also
 * remove the list, so requests made later start a new one. downloadedTempFileIds maps a URL to the
 * id of its last completed temp file for reuse by later jobs, and loses that URL on error.
 */
package com.path.base.util.network;

import com.path.base.App;
import com.path.base.jobs.JobManager;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.ThreadUtil;
import com.path.common.util.HashUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Deprecated
@Singleton
public class DownloadUtil {
    @Inject
    JobManager jobManager;
    //key: request url
    //value: list of requests for that url
    private final Map<String, List<DownloadUtil$DownloadRequest>> pendingRequests = new HashMap<String, List<DownloadUtil$DownloadRequest>>();
    ManagedTempFileUtil managedTempFileUtil = App.getInstance(ManagedTempFileUtil.class);

    /**
     * Shared with DownloadUrlJob, which locks it directly; every access shown holds this map's
     * monitor.
     */
    final HashMap<String, String> downloadedTempFileIds = new HashMap<String, String>();

    @Inject
    public DownloadUtil() {
    }

    private synchronized void enqueueRequest(DownloadUtil$DownloadRequest downloadRequest) {
        List<DownloadUtil$DownloadRequest> listOfRequestForUrl = pendingRequests.get(downloadRequest.url);
        if (listOfRequestForUrl == null) {
            listOfRequestForUrl = new LinkedList<DownloadUtil$DownloadRequest>();
            pendingRequests.put(downloadRequest.url, listOfRequestForUrl);
        }

        listOfRequestForUrl.add(downloadRequest);
    }

    /**
     * contentDisposition is stored as the request's title; each call adds its own job, even when a
     * request for the URL is already pending.
     */
    public synchronized void download(String url, DownloadUtil$DownloadListener listener, String contentDisposition, Map<String, String> headers) {
        //prepare request instance
        final DownloadUtil$DownloadRequest downloadRequest = new DownloadUtil$DownloadRequest(this, url, contentDisposition, listener, headers);

        //enqueue it as an item in pending downloads
        enqueueRequest(downloadRequest);

        //enqueue the actual job
        jobManager.addJob(new DownloadUtil$DownloadUrlJob(this, downloadRequest));
    }

    synchronized void onDownloadComplete(String url, final ManagedTempFileUtil.ManagedTempFile file) {
        // Recorded before notifying, so any job that runs after this finds the file and reuses it.
        synchronized (downloadedTempFileIds) {
            downloadedTempFileIds.put(url, file.getId());
        }
        final List<DownloadUtil$DownloadRequest> list;
        synchronized (pendingRequests) {
            list = pendingRequests.get(url);
            if(list == null) return;
            // Removing the list means each request is told of this download once; a job finishing
            // later for the same URL finds no list and returns.
            pendingRequests.remove(url);
        }

        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadUtil$DownloadRequest downloadRequest : list) {
                    // Called without the background flag, so each listener runs inside this
                    // already posted runnable.
                    downloadRequest.notifySuccess(file.getUri());
                }
            }
        });
    }

    final synchronized void onDownloadProgress(String url, final int downloaded, final int total) {
        final List<DownloadUtil$DownloadRequest> list;
        synchronized (pendingRequests) {
            list = pendingRequests.get(url);
            // The list stays in place here, since progress can be reported many times before the
            // end.
            if(list == null) return;
        }

        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadUtil$DownloadRequest downloadRequest : list) {
                    downloadRequest.notifyProgress(downloaded, total, false);
                }
            }
        });
    }

    synchronized void onDownloadError(String url, final DownloadUtil$DownloadError error) {
        synchronized (downloadedTempFileIds) {
            // Dropping the cached id makes the next request for this URL download afresh.
            downloadedTempFileIds.remove(url);
        }
        final List<DownloadUtil$DownloadRequest> list;
        synchronized (pendingRequests) {
            list = pendingRequests.get(url);
            if(list == null) return;
            pendingRequests.remove(url);
        }

        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadUtil$DownloadRequest downloadRequest : list) {
                    downloadRequest.notifyError(error);
                }
            }
        });
    }

    static String buildJobId(String url) {
        // The id is "file_download_" plus the first six characters of HashUtil.md5 of the URL; a
        // null URL gets the prefix alone.
        return "file_download_" + (url == null ? "" : HashUtil.md5(url).substring(0, 6));
    }
}
