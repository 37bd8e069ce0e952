/*
 * Checks that a load queued behind a held per-url download lock finds the file written under that
 * lock and reports it through onLoaded. The test holds the lock, starts the load, writes the file
 * at the expected cache path, releases the lock, then waits for the listener's result.
 */
package com.path.base.util.network;

import com.path.base.App;
import com.path.common.util.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * An image requested from the app's disk cache reaches its listener as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDiskCacheTest {
    @Test
    public void downloadFindingItsFileWrittenReportsThatFile() throws Exception {
        HttpDiskCache cache = App.get(HttpDiskCache.class);
        String url = "http://127.0.0.1:1/photo.jpg";
        // The test expects the cache to keep the url's file in the app cache directory, named by
        // the url's MD5 hash.
        File file = new File(App.getContext().getCacheDir(), HashUtil.md5(url));
        // Capacity two leaves room for both callbacks, so neither add throws while the assertion
        // reads only the first result.
        BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(2);
        // the queued download waits while an earlier download of the same url writes the file
        cache.downloadLocks.lock(url);
        try {
            cache.load(url, null, new HttpDiskCache$HttpDiskCacheListener() {
                public void onLoaded(String url, String key, File localFile) { results.add(localFile); }
                // A failure puts a string on the queue, which then fails the equality check
                // against the file.
                public void onFailed(String url, String key) { results.add("failed"); }
                public boolean accepts(String url, String key) { return true; }
            });
            // The file is written while the lock is still held, so the load cannot go ahead before
            // the file exists.
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[] {1, 2, 3});
            out.close();
        } finally {
            // Releasing in finally frees the lock even if writing the file throws.
            cache.downloadLocks.unlock(url);
        }
        // poll gives null after ten seconds without a result, which also fails the assertion.
        assertEquals(file, results.poll(10, TimeUnit.SECONDS));
    }
}
