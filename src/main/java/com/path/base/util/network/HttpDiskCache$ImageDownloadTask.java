/*
 * Downloads one URL into its cache file on the cache's download executor, then hands the result to
 * each listener waiting on that URL. The task takes its priority from the owning cache's sequence
 * counters. While it runs it holds the cache's per-URL download lock, and during the network copy
 * it holds as many semaphore permits as its weight. On failure it either queues itself again or
 * takes the URL's pending listeners and reports onFailed to them.
 */
package com.path.base.util.network;

import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.sync.PriorityExecutor;
import com.path.common.util.sync.PriorityExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class HttpDiskCache$ImageDownloadTask implements PriorityExecutor.Item, Runnable {
    final HttpDiskCache diskCache;
    long priority;
    /**
     * Time of the last reset; run() measures the queue wait from here to choose the executor power
     * mode.
     */
    long created;
    String url;
    String secondaryKey;
    File targetFile;
    boolean userRequested;
    /**
     * Between 1 and 5 and fixed at construction. It both lowers the priority and sets how many
     * downloadPermits are held while copying.
     */
    int weight;
    /**
     * Incremented at the start of each run; it caps retries and lowers the priority of a retried
     * task.
     */
    int runCount;

    public HttpDiskCache$ImageDownloadTask(HttpDiskCache diskCache, String url, String secondaryKey, File targetFile, boolean userRequested) {
        this.diskCache = diskCache;
        this.url = url;
        this.secondaryKey = secondaryKey;
        this.targetFile = targetFile;
        this.userRequested = userRequested;
        weight = computeWeight(url);
        runCount = 0;
        reset();
    }

    /**
     * Priority is sequence minus weight*100 minus runCount*1000. Example: the first user-requested
     * jpg task gets Long.MAX_VALUE - 500; a retry after one failed run also subtracts 1000 from a
     * fresh sequence. Reset also restarts the wait clock.
     */
    public void reset() {
        this.priority = diskCache.nextSequence(userRequested);
        this.priority -= weight * 100;
        this.created = System.currentTimeMillis();
        this.priority -= runCount * 1000;
    }

    /**
     * Only user-requested tasks retry, and only while runCount < 5, so a task runs at most five
     * times. It returns the executor's answer; false sends run() on to the failure notification.
     */
    public boolean retryDownload() {
        boolean result = false;
        if (userRequested && runCount < 5) {
            reset();
            result = diskCache.downloadExecutor.execute(this);
        }
        return result;
    }

    /**
     * The checks run in order, so a URL matching profile_photos gets 1 even if it also matches
     * users. A URL matching no pattern gets 3.
     */
    private int computeWeight(final String url) {
        return HttpDiskCache.profilePhotoPattern.matcher(url).matches() ? 1 : HttpDiskCache.usersPattern.matcher(url).matches() ? 2 : HttpDiskCache.jpgPattern.matcher(url).matches() ? 5 : 3;
    }

    @Override
    public long getItemPriority() {
        return priority;
    }

    @Override
    public String getItemKey() {
        return url;
    }

    @Override
    public void run() {
        boolean success = false;
        // Held until the outer finally, including on the early return after a retry.
        diskCache.downloadLocks.lock(url);
        runCount++;
        // Background work always sets the shared executor to ECONOMY. User work picks SPEED after
        // more than 2000 ms of waiting, NORMAL after more than 1000 ms, and ECONOMY otherwise; for
        // example, 1500 ms gives NORMAL.
        if (!userRequested) {
            Ln.d("PriorityExecutor setting priority to ECONOMY because handling cache task");
            diskCache.downloadExecutor.setPowerMode(PriorityExecutor.PowerMode.ECONOMY);
        } else {
            PriorityExecutor.PowerMode powMode;
            long diff = System.currentTimeMillis() - created;
            if (diff > 2000) {
                Ln.d("PriorityExecutor setting priority to MAX because waited too long %s", diff);
                powMode = PriorityExecutor.PowerMode.SPEED;
            } else if (diff > 1000) {
                Ln.d("PriorityExecutor setting priority to NORMAL because waited ok %s", diff);
                powMode = PriorityExecutor.PowerMode.NORMAL;
            } else {
                Ln.d("PriorityExecutor setting priority to ECONOMY because did not wait at all %s", diff);
                powMode = PriorityExecutor.PowerMode.ECONOMY;
            }
            diskCache.downloadExecutor.setPowerMode(powMode);
        }

        InputStream is = null;
        BufferedOutputStream os = null;
        try {
            // Starts as true so that an existing target file counts as loaded without any
            // download.
            success = true;
            if (!targetFile.exists()) {
                try {
                    // The cache has 10 permits, so at most two weight-5 downloads, or ten weight-1
                    // downloads, copy at the same time.
                    diskCache.downloadPermits.acquireUninterruptibly(weight);
                    is = diskCache.webServiceClient.get(url);
                    os = new BufferedOutputStream(new FileOutputStream(targetFile), 8192);
                    IOUtils.copy(is, os);
                    Ln.d("%s downloaded file %s", "HttpDiskCache", url);
                } catch (IOException e) {
                    success = false;
                    // Removes the partial file so that exists() does not later report it as
                    // cached.
                    targetFile.delete();
                    if (Ln.isDebugEnabled())
                        Ln.e(e, "%s Unable to download file %s", "HttpDiskCache", url);
                    if (retryDownload()) {
                        Ln.d("download: decided to re-try failing task. current run count: " + runCount);
                        // The listeners stay pending for the re-queued task. Both finally blocks
                        // still close the streams, return the permits and unlock.
                        return;
                    }
                } finally {
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(os);
                    diskCache.downloadPermits.release(weight);
                }
            }

            // Null when no entry is pending for the URL, for example when an earlier task for it
            // already took the list; nothing is reported then.
            List<HttpDiskCache$HttpDiskCacheListener> removed = diskCache.removeListeners(url);
            if (removed == null) return;
            if (success) {
                for (HttpDiskCache$HttpDiskCacheListener l : removed)
                    if (l.accepts(url, secondaryKey)) l.onLoaded(url, secondaryKey, targetFile);
            } else {
                for (HttpDiskCache$HttpDiskCacheListener l : removed) {
                    if (l.accepts(url, secondaryKey)) l.onFailed(url, secondaryKey);
                }
                // Reached only when the download failed and no retry was queued, and thrown only
                // after the listeners have been told.
                throw new RuntimeException("could not download file");
            }
        } finally {
            diskCache.downloadLocks.unlock(url);
        }
    }
}
