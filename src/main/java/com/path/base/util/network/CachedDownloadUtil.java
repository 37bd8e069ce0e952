/*
 * Downloads URLs into a disk LRU cache and reports progress and results on an EventBus. enqueue
 * checks the cache off the main thread; a hit posts completion at once, and a miss queues a
 * DownloadJob that needs network and is grouped by request key. The job streams the response into
 * a cache editor, posts progress about every tenth of the reported length, then commits, flushes
 * and posts completion; a cancelled job posts failure. The instance lock guards progressByKey,
 * which holds the last progress event for each key so a second job for the same key does not post
 * a new start.
 */
package com.path.base.util.network;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.path.base.App;
import com.path.base.events.application.DownloadCompletedEvent;
import com.path.base.events.application.DownloadProgressEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.ThreadUtil;
import com.path.common.cache.DiskLruCache;
import com.path.common.util.IOUtils;
import com.path.common.util.Strings;
import com.path.common.util.VersionUtil;
import com.path.common.util.bugs.ErrorReporting;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtils;
import org.apache.http.client.HttpResponseException;

@Singleton
public class CachedDownloadUtil {
    /**
     * Null when openCache failed; CheckDiskForRequest then fails each request with UNKNOWN instead
     * of queueing a job.
     */
    final DiskLruCache diskCache;
    final JobManager jobManager;
    private final EventBus eventBus;

    @Inject
    public CachedDownloadUtil(Application app, JobManager jobManager, EventBus eventBus) {
        this.jobManager = jobManager;
        this.eventBus = eventBus;
        DiskLruCache diskCache;
        try {
            diskCache = openCache(app);
        } catch (Throwable e) {
            ErrorReporting.report("could not create disk cache folder for downloads.", e);
            diskCache = null;
        }
        this.diskCache = diskCache;
    }

    /**
     * Returns at once; the cache lookup runs through ThreadUtil.executeNoNetwork, and the outcome
     * arrives only as events.
     */
    public void enqueue(DownloadRequest request) {
        ThreadUtil.executeNoNetwork(new CheckDiskForRequest(request));
    }

    /**
     * Returns the file only when a snapshot exists and its first value's file is still on disk;
     * otherwise returns null, and an IOException is printed and also gives null.
     */
    public File getCachedFile(DownloadRequest request) {
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(request.key);
            if (snapshot != null) {
                File file = snapshot.getInputFile(0);
                if (file != null && file.exists()) {
                    return file;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private class CheckDiskForRequest implements Runnable {
        private final DownloadRequest request;

        private CheckDiskForRequest(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (diskCache == null) {
                postFailure(request, DownloadUtil$DownloadError.UNKNOWN);
                return;
            }
            // A cache hit posts completion straight away, with no progress events.
            if (getCachedFile(request) != null) {
                postCompleted(request);
            } else {
                jobManager.addJob(new DownloadJob(request));
            }
        }
    }

    /**
     * Internal storage is chosen when more than 300 remain there or when it has at least as much
     * as the SD card, in the units IOUtils returns. For example, internal 120 and SD 800 gives
     * external, while internal 400 gives internal whatever the SD card has.
     */
    private static DiskLruCache openCache(Context context) throws IOException {
        float iLeft = IOUtils.getRemainingSpaceOnPhone();
        float sdLeft = IOUtils.getRemainingSpaceOnSDCard();
        boolean useInternalCache = iLeft > 300 || iLeft >= sdLeft;
        File filesDir;
        boolean isExternal;
        if (useInternalCache) {
            filesDir = new File(context.getFilesDir(), "cached_downloads");
            isExternal = false;
        } else {
            filesDir = context.getExternalFilesDir("cached_downloads");
            isExternal = true;
        }
        DiskLruCache diskCache;
        // directory that failed to open and gets emptied after falling back
        File failedDir = null;
        try {
            // One value per entry, a cap of 30 * 1024 * 1024 = 31,457,280 bytes, and the manifest
            // version code passed as the cache version.
            diskCache = DiskLruCache.open(filesDir, VersionUtil.getVersionCodeFromManifest(context), 1 /* value count */, 30 * 1024 * 1024);
        } catch (IOException ioe) {
            // Tries the other location once. Falling back from internal to SD requires more than
            // 30 left on the SD card, or the original exception is rethrown. A failure of the
            // fallback open also propagates to the constructor.
            ErrorReporting.report("falling back to other item. was this sd card:" + isExternal, ioe);
            File cacheDir;
            if (isExternal) {
                // try internal
                cacheDir = new File(context.getFilesDir(), "cached_downloads");
            } else {
                // try sd card
                if (sdLeft > 30) {
                    cacheDir = context.getExternalFilesDir("cached_downloads");
                } else {
                    throw ioe;
                }
            }
            diskCache = DiskLruCache.open(cacheDir, VersionUtil.getVersionCodeFromManifest(context), 1 /* value count */, 30 * 1024 * 1024);
            // Set only after the fallback opened, so the failed directory is deleted only once a
            // working cache exists elsewhere; a deletion error is reported but does not fail the
            // open.
            failedDir = filesDir;
        }
        if (failedDir != null) {
            try {
                FileUtils.deleteDirectory(failedDir);
            } catch (Throwable e) {
                ErrorReporting.report("error while emptying other cache directory", e);
            }
        }
        return diskCache;
    }

    /**
     * The last progress event for each request key; a key is present from the first progress post
     * until completion or failure removes it. It is only touched inside synchronized methods.
     */
    private final HashMap<String, DownloadProgressEvent> progressByKey = new HashMap<String, DownloadProgressEvent>();

    class DownloadJob extends PathBaseJob {
        final DownloadRequest request;
        DownloadUtil$DownloadError lastDownloadError;

        protected DownloadJob(DownloadRequest request) {
            // The job has user-facing priority, requires network and is grouped by the request
            // key.
            super(new Params(JobPriority.USER_FACING).requireNetwork().groupBy(request.key));
            this.request = request;
        }

        @Override
        public void onAdded() {
            // Posts a 0-of-100 progress event when the job is added, unless the key already has
            // one, so listeners see the start before any network work.
            startIfNotInProgress(request);
        }

        @Override
        public void onRun() throws IOException {
            NetworkStatsUtil networkStatsUtil = App.getInstance(NetworkStatsUtil.class);
            {
                // Checks the cache again because an earlier job for the same key may have filled
                // it after enqueue's check.
                if (getCachedFile(request) != null) {
                    postCompleted(request);
                    return;
                }
                OutputStream output = null;
                BufferedInputStream input = null;
                try {
                    URL url = new URL(request.url);
                    URLConnection connection = url.openConnection();
                    if (request.headers != null) {
                        for (Map.Entry<String, String> header : request.headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    connection.connect();
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();
                    // download the file
                    input = new BufferedInputStream(connection.getInputStream());

                    DiskLruCache.Editor editor = diskCache.edit(request.key);
                    output = editor.newOutputStream(0);

                    byte data[] = new byte[8192];
                    int total = 0;
                    int read;
                    int prevPostedTotal = 0;
                    // For example, a fileLength of 1,000,000 gives an interval of 100,000 bytes.
                    // When the length is unknown (-1), Math.round(-0.1f) is 0, so progress is
                    // posted on every read.
                    int postIntervalBytes = Math.round(fileLength / 10f);
                    long start = System.nanoTime();
                    while ((read = input.read(data)) != -1) {
                        total += read;
                        // if moved 10%, report progress.
                        if (prevPostedTotal == 0 || total - prevPostedTotal > postIntervalBytes) {
                            postProgress(request, total, fileLength);
                            prevPostedTotal = total;
                        }
                        output.write(data, 0, read);
                    }
                    long finish = System.nanoTime();
                    // Only downloads over 524,288 bytes are recorded; the elapsed time is the
                    // nanoTime difference converted to milliseconds.
                    if (total > 512 * 1024/* 0.5mb */) {
                        // track bw for downloads larger than 0.5mb.
                        networkStatsUtil.recordDownload(
                                url,
                                (finish - start) / 1000000,
                                total,
                                System.currentTimeMillis());
                    }
                    // postCompleted reads the file back through getCachedFile, so commit and flush
                    // must come first.
                    editor.commit();
                    diskCache.flush();
                    postCompleted(request);
                } finally {
                    // Both streams are closed on success and on any exception; either may still be
                    // null if the failure came before it was opened.
                    IOUtils.closeQuietly(output);
                    IOUtils.closeQuietly(input);
                }
            }
        }

        @Override
        protected void onCancel() {
            // With no recorded error, the failure event carries UNKNOWN.
            if (lastDownloadError == null) {
                lastDownloadError = DownloadUtil$DownloadError.UNKNOWN;
            }
            postFailure(request, lastDownloadError);
        }

        @Override
        protected int getRetryLimit() {
            return 3;
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            // A 4xx status such as 404 stops retries; a 5xx status and any other throwable,
            // including connection IOExceptions, allow another run.
            if (throwable instanceof HttpResponseException) {
                int status = ((HttpResponseException) throwable).getStatusCode();
                if (status >= 400 && status < 500) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Synchronized with the post methods, so the check and the first post cannot interleave with
     * another progress, completion or failure for the same key.
     */
    final synchronized void startIfNotInProgress(DownloadRequest request) {
        if (!progressByKey.containsKey(request.key)) {
            postProgress(request, 0, 100);
        }
    }

    /**
     * The event is stored before posting, so startIfNotInProgress sees the key as in progress;
     * posting happens while the lock is held.
     */
    final synchronized void postProgress(DownloadRequest request, int amount, int total) {
        DownloadProgressEvent event = new DownloadProgressEvent(request, amount, total);
        progressByKey.put(request.key, event);
        eventBus.post(event);
    }

    final synchronized void postCompleted(DownloadRequest request) {
        progressByKey.remove(request.key);
        // The key is removed first, then the file is fetched again from the cache when the event
        // is built.
        eventBus.post(new DownloadCompletedEvent(request, getCachedFile(request)));
    }

    final synchronized void postFailure(DownloadRequest request, DownloadUtil$DownloadError error) {
        progressByKey.remove(request.key);
        // Failure uses the same DownloadCompletedEvent type, built with the error instead of a
        // file.
        eventBus.post(new DownloadCompletedEvent(request, error));
    }

    /**
     * Parceled in the order key, url, headers and read back in the same order. Equality and
     * hashCode use only the key, so requests with the same key but different URLs count as equal.
     */
    public static class DownloadRequest implements Parcelable {
        public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
            public DownloadRequest createFromParcel(Parcel source) {
                return new DownloadRequest(source);
            }

            public DownloadRequest[] newArray(int size) {
                return new DownloadRequest[size];
            }
        };
        final String key;
        final String url;
        Map<String, String> headers;

        DownloadRequest(Parcel p) {
            key = p.readString();
            url = p.readString();
            // Headers travel as a Serializable. The key-and-url constructor leaves them null, and
            // onRun then sets no request headers.
            headers = (Map<String, String>) p.readSerializable();
        }

        public DownloadRequest(String key, String url) {
            this.key = key;
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DownloadRequest)) {
                return false;
            } else {
                return Strings.equals(key, ((DownloadRequest) o).getKey());
            }
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(url);
            dest.writeSerializable((Serializable) headers);
        }
    }
}
