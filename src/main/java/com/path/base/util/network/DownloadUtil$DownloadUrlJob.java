/*
 * Job that fetches one request's URL into a managed temp file, tagged with a group id built from
 * the URL. onRun does nothing if the listener is gone. Otherwise it looks in DownloadUtil's
 * downloadedTempFileIds for a file from an earlier download of the same URL. A nonempty file has
 * its lifetime extended and goes to onDownloadComplete; a missing or empty one has its stale entry
 * dropped. Failing that, startDownload creates a temp file and downloadToFile streams the body
 * into it, reporting progress, completion or error back through DownloadUtil, which passes them on
 * to every pending request for that URL.
 */
package com.path.base.util.network;

import android.webkit.MimeTypeMap;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.ManagedTempFileUtil;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class DownloadUtil$DownloadUrlJob extends PathBaseJob {
    private final DownloadUtil$DownloadRequest downloadRequest;
    final DownloadUtil downloadUtil;

    protected DownloadUtil$DownloadUrlJob(DownloadUtil downloadUtil, DownloadUtil$DownloadRequest downloadRequest) {
        // buildJobId hashes the URL, so every job for the same URL gets the same group id.
        super(new Params(JobPriority.USER_FACING).groupBy(DownloadUtil.buildJobId(downloadRequest.url)));
        this.downloadUtil = downloadUtil;
        this.downloadRequest = downloadRequest;

    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        try {
            final DownloadUtil$DownloadListener listener = downloadRequest.listenerRef.get();
            if(listener == null) {
                //if we don't have a listener, the reference is dead, no need to download
                return;
            }
            // The listener's timeout, 25 minutes unless overridden, is used as the lifetime passed
            // to extendFile or createTempFile.
            final int timeout = listener.getTimeout();

            ManagedTempFileUtil.ManagedTempFile reused = null;
            // The lookup, check and removal run under the map's own lock so they act on one
            // consistent entry.
            synchronized (downloadUtil.downloadedTempFileIds) {
                String downloadedMtfId = downloadUtil.downloadedTempFileIds.get(downloadRequest.url);
                if (StringUtils.isNotBlank(downloadedMtfId)) {
                    Ln.d("%s found mtfId in downloaded list, if file exists, we'll forward it", DownloadUtil.class.getSimpleName());

                    final ManagedTempFileUtil.ManagedTempFile managedTempFile = downloadUtil.managedTempFileUtil.getFileById(downloadedMtfId);
                    File file = managedTempFile == null ? null : managedTempFile.getFile();
                    // An empty file counts as not downloaded and forces a fresh download.
                    if (file != null && file.exists() && file.length() > 0) {
                        downloadUtil.managedTempFileUtil.extendFile(managedTempFile, timeout);
                        reused = managedTempFile;
                    } else {
                        // Dropping the stale id lets this run fall through to a fresh download,
                        // and later jobs won't try it again.
                        downloadUtil.downloadedTempFileIds.remove(downloadRequest.url);
                    }
                }
            }
            if (reused != null) {
                // On reuse, the result goes through DownloadUtil so pending requests for the url
                // are notified; outside the map's lock, which DownloadUtil takes after its own.
                downloadUtil.onDownloadComplete(downloadRequest.url, reused);
                return;
            }

            startDownload(downloadRequest);
        } catch (Exception e) {
            // Only this request is told, not the other pending requests for the URL, and the
            // callback is posted through ThreadUtil.
            downloadRequest.notifyError(DownloadUtil$DownloadError.HTTP_DATA_ERROR, true);
        }
    }

    @Override
    protected int getRetryLimit() {
        // Allows two retries of this job.
        return 2;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returns true for every throwable, so any failure thrown out of the job asks for a rerun.
        return true;
    }

    protected void startDownload(DownloadUtil$DownloadRequest downloadRequest) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(downloadRequest.url);
        final DownloadUtil$DownloadListener listener = downloadRequest.listenerRef.get();
        if(listener == null) {
            // Guard against the listener being collected between onRun's check and this one.
            return; //i should have already checked this before, but its cheap to have an extra guard
        }

        ManagedTempFileUtil.ManagedTempFile managedTempFile;
        try {
            // When no extension comes back from the URL, the temp file is given the extension
            // "down".
            if(fileExtension == null) fileExtension = "down";
            managedTempFile = downloadUtil.managedTempFileUtil.createTempFile(fileExtension, listener.getTimeout());
        } catch (IOException e) {
            // Temp file failures go only to this request, inline, not through DownloadUtil to the
            // other requests for the URL.
            downloadRequest.notifyError(DownloadUtil$DownloadError.FILE_ERROR);
            return;
        }

        if (managedTempFile == null) {
            downloadRequest.notifyError(DownloadUtil$DownloadError.FILE_ERROR);
        } else {
            downloadToFile(downloadRequest.url, managedTempFile, downloadRequest.headers);
        }
    }

    private void downloadToFile(String url, ManagedTempFileUtil.ManagedTempFile managedTempFile, Map<String, String> headers) {
        URL downloadUrl;
        InputStream inputStream = null;
        OutputStream output = null;
        try {
            downloadUrl = new URL(url);
            URLConnection connection = downloadUrl.openConnection();
            if(headers != null) {
                for (Map.Entry<String, String> pair : headers.entrySet()) {
                    connection.setRequestProperty(pair.getKey(), pair.getValue());
                }
            }

            connection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int fileLength = connection.getContentLength();
            // download the file

            inputStream = new BufferedInputStream(connection.getInputStream());
            // Output goes to the path taken from the temp file's URI.
            output = new FileOutputStream(managedTempFile.getUri().getEncodedPath());
            byte data[] = new byte[8192];
            int progress = 0;
            int count;
            int lastNotifiedProgress = 0;
            // One tenth of the content length: with 100000 bytes the threshold is 10000, giving
            // roughly ten updates. An unknown length of -1 rounds to 0, so every chunk after the
            // first is reported.
            int threashold = Math.round(fileLength / 10f);
            while ((count = inputStream.read(data)) != -1) {
                progress += count;
                // lastNotifiedProgress starting at 0 forces the first chunk to be reported.
                if(lastNotifiedProgress == 0 || progress - lastNotifiedProgress > threashold) {
                    downloadUtil.onDownloadProgress(url, progress, fileLength);
                    lastNotifiedProgress = progress;
                }
                // writing read data to the output file
                output.write(data, 0, count);
            }

            // Reached only after the stream ends, so partial files are never announced as
            // complete.
            downloadUtil.onDownloadComplete(url, managedTempFile);
        } catch (Exception e) {
            Ln.e(e, "%s error while downloading file w/ UrlConnection", DownloadUtil.class.getSimpleName());
            // Any connect, read or write failure goes to every pending request for the URL, and
            // the cached file id for it is dropped.
            downloadUtil.onDownloadError(url, DownloadUtil$DownloadError.HTTP_DATA_ERROR);
        } finally {
            //close streams
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(inputStream);
        }
    }
}
