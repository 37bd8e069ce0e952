/*
 * Two-level image cache: bitmaps live in memory and in a native bitmap cache, and files live on
 * disk, named by an MD5 of URL and key and filled from the network by prioritized download tasks.
 * A drawable request that misses memory becomes a pooled load-queue item on the load executor.
 * That item calls load(), which either reports an existing file at once or records the listener in
 * pendingListeners and queues an ImageDownloadTask. The task later takes the URL's listener list
 * and notifies it, and the drawable adapter decodes through loadBitmap. pendingListeners is the
 * shared state, guarded by listenersLock, and a URL present there is never reported as available.
 */
package com.path.base.util.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BaseImageUtils.ScaleType;
import com.path.base.util.BitmapMemoryCache;
import com.path.base.util.OutOfMemoryHandler;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.common.util.HashUtil;
import com.path.common.util.IOUtils;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.common.util.sync.NamedLockPool;
import com.path.common.util.sync.PriorityExecutor;
import com.path.common.util.sync.PriorityExecutor;
import com.path.nativebitmap.NativeBitmapLruCache;
import com.path.nativebitmap.NativeBitmapLruCache$NativeBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class HttpDiskCache {
    /**
     * URLs matching either host pattern are stored in the persistent directory instead of the
     * cache directory; see getCacheFile.
     */
    private static final Pattern downloadHostPattern = Pattern.compile(".*media\\.appcdn\\.example.*");
    private static final Pattern stickerHostPattern = Pattern.compile(".*emoticon\\-media\\.appcdn\\.example.*");
    /**
     * These three patterns set the download weight in ImageDownloadTask.
     */
    static final Pattern profilePhotoPattern = Pattern.compile(".*profile_photos.*");
    static final Pattern usersPattern = Pattern.compile(".*users.*");
    static final Pattern jpgPattern = Pattern.compile(".*x.jpg$");

    /**
     * The high sequence counts down from Long.MAX_VALUE and the low one from 0, so a
     * user-requested task's sequence stays far above any background task's.
     */
    private static long highPriorityCounter = Long.MAX_VALUE;
    private static long lowPriorityCounter = 0;

    public static String internalResourceUrl(int resourceId) {
        return "internal_resource://" + resourceId;
    }

    public static boolean isInternalResource(String url) {
        return url.startsWith("internal_resource://");
    }

    /**
     * A prefix test, so https URLs also match.
     */
    public static boolean isHttpUrl(String url) {
        return url.startsWith("http");
    }

    public static boolean isCdnHost(String url) {
        return url != null && (downloadHostPattern.matcher(url).matches() || stickerHostPattern.matcher(url).matches());
    }

    public static int internalResourceId(String url) {
        try {
            return Integer.parseInt(url.substring("internal_resource://".length()));
        } catch (Exception e) {
            return -1;
        }
    }

    final BaseWebServiceClient webServiceClient;
    private final ReusableStringBuilderPool stringBuilderPool;
    final BitmapMemoryCache memoryCache;
    private final NativeBitmapLruCache<String> nativeBitmapCache;
    private HttpDiskCache$LoadQueueItemPool loadQueueItemPool;
    private HttpDiskCache$InternalDrawableListenerPool drawableListenerPool;
    private HttpDiskCache$InternalNativeBitmapListenerPool nativeListenerPool;

    private final File internalCacheDir, persistentCacheDir;
    PriorityExecutor<HttpDiskCache$ImageDownloadTask> downloadExecutor;
    private final PriorityExecutor<HttpDiskCache$LoadQueueItemPool$LoadQueueItem> loadExecutor;
    private final Object listenersLock = new Object();
    /**
     * Maps a URL to the listeners waiting on its download. An entry, even one with an empty list,
     * means a download for that URL is in flight.
     */
    private final Map<String, List<HttpDiskCache$HttpDiskCacheListener>> pendingListeners = Maps.newHashMap();
    /**
     * 64 KB of temporary storage shared by every decode; it is used only inside the synchronized
     * decodeFromFile.
     */
    private byte[] decodeBuffer = new byte[65536];
    private NamedLockPool loadLocks = new NamedLockPool(10, false);
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();


    /**
     * Ten permits; each download task holds as many as its weight, 1 to 5, while it copies.
     */
    Semaphore downloadPermits = new Semaphore(10, false);
    NamedLockPool downloadLocks = new NamedLockPool(10, true);
    Context context = App.getContext();

    @Inject
    public HttpDiskCache(BaseWebServiceClient webServiceClient, ReusableStringBuilderPool stringBuilderPool, BitmapMemoryCache memoryCache) {
        super();
        this.webServiceClient = webServiceClient;
        this.stringBuilderPool = stringBuilderPool;
        this.memoryCache = memoryCache;
        this.nativeBitmapCache = new NativeBitmapLruCache<String>(20 * 1024 * 1024);
        loadQueueItemPool = new HttpDiskCache$LoadQueueItemPool(this);
        drawableListenerPool = new HttpDiskCache$InternalDrawableListenerPool(this);
        nativeListenerPool = new HttpDiskCache$InternalNativeBitmapListenerPool(this);

        this.internalCacheDir = context.getCacheDir();
        // The persistent directory is chosen in order: the external files dir's persistent_cache;
        // if that is null or missing, the internal files dir's persistent_cache; if still null,
        // the cache dir. Exceptions while asking are swallowed.
        File pcDir;
        try {
            pcDir = context.getExternalFilesDir("persistent_cache");
        } catch (Throwable t) {
            pcDir = null;
        }
        try {
            if (pcDir == null || !pcDir.exists()) {
                pcDir = new File(context.getFilesDir(), "persistent_cache");
            }
        } catch (Throwable t) {
        }
        if (pcDir == null) {
            pcDir = internalCacheDir;
        }

        this.persistentCacheDir = pcDir;
        // A failed mkdirs is reported, not thrown, and the cache keeps the path anyway.
        if (persistentCacheDir != null && !persistentCacheDir.exists() && !persistentCacheDir.mkdirs()) {
            ErrorReporting.report("failed to make the persistent disk cache directory.", new FileNotFoundException(persistentCacheDir.getAbsolutePath()));
        }

        downloadExecutor = new PriorityExecutor<HttpDiskCache$ImageDownloadTask>("http-disk-cache-download", 1, 4, 30, PriorityExecutor.PowerMode.NORMAL, false);
        loadExecutor = new PriorityExecutor<HttpDiskCache$LoadQueueItemPool$LoadQueueItem>("http-disk-cache-load-queue", 1, 1, 20, PriorityExecutor.PowerMode.ECONOMY, true);
    }

    private String md5Key(String url, String secondaryKey) {
        return HashUtil.md5(secondaryKey == null ? url : stringBuilderPool.obtain().append(url).append("x").append(secondaryKey).toStringAndRelease());
    }

    /**
     * Does nothing unless PerfAnalyzer is enabled. The adapter has no bitmap listener, so the
     * download runs as background work, is never retried and decodes nothing.
     */
    public void preload(final String url) {
        if (!PerfAnalyzer.isEnabled() || StringUtils.isBlank(url)) return;
        loadExecutor.execute(loadQueueItemPool.obtain().reuse(url, null, drawableListenerPool.obtain().reuse(null)));
    }

    /**
     * Blocks the caller for up to the timeout. Decoding is off, so only the file comes back. A
     * failed load reports a null file and a timeout leaves the list empty, so both return null.
     * The download counts as background work, like preload.
     */
    public File fetchFile(final String url, long timeout, TimeUnit unit) throws InterruptedException {
        if (StringUtils.isBlank(url)) return null;

        final List<File> results = Lists.newArrayList();
        final CountDownLatch latch = new CountDownLatch(1);
        loadExecutor.execute(loadQueueItemPool.obtain().reuse(url, null, drawableListenerPool.obtain().reuse(new HttpDiskCache$BitmapHttpCacheListener() {
            @Override
            public boolean accepts(String url, String key) {
                return true;
            }

            @Override
            public void onLoaded(String url, String key, Bitmap bitmap, File file) {
                results.add(file);
                latch.countDown();
            }
        }, false)));
        latch.await(timeout, unit);
        return results.size() == 0 ? null : results.get(0);
    }

    /**
     * Treats the URL as a contact URI and returns null when the contact has no photo.
     */
    final Bitmap loadContactPhoto(String url) {
        InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), Uri.parse(url));
        if (is == null) return null;
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    public void putBitmap(Bitmap b, String url, String key) {
        putBitmap(b, url, 0, 0, key);
    }

    /**
     * The disk file name depends only on URL and key, so only a bitmap stored with no size bounds
     * is written to disk, as PNG.
     */
    public void putBitmap(Bitmap b, String url, int maxWidth, int maxHeight, String key) {
        memoryCache.put(url, maxWidth, maxHeight, key, b);
        if (maxWidth <= 0 && maxHeight <= 0) {
            File out = getCacheFile(url, key);
            writePng(b, out);
        }
    }

    public NativeBitmapLruCache$NativeBitmap<String> getNativeBitmap(String key) {
        return nativeBitmapCache.get(key);
    }

    /**
     * Checks the native cache by URL first. Otherwise it decodes the key-less cache file,
     * refreshes its modified time, and deletes the file if decoding leaves no valid native bitmap.
     */
    public NativeBitmapLruCache$NativeBitmap<String> loadNativeFromDisk(String url) {
        NativeBitmapLruCache$NativeBitmap<String> nb = getNativeBitmap(url);
        if (nb != null && nb.isValid()) return nb;

        final File f = getCacheFile(url, null);
        if (f.exists()) {
            f.setLastModified(System.currentTimeMillis());
            nativeBitmapCache.decodeAndPut(url, f.getAbsolutePath(), Bitmap.CompressFormat.JPEG);

            nb = nativeBitmapCache.get(url);
            if (nb == null || !nb.isValid()) f.delete();
        }
        return nb;
    }

    /**
     * Reads the memory cache and then the native cache only; it never reads disk.
     */
    public Bitmap getBitmap(String url, String secondaryKey) {
        Bitmap b = memoryCache.get(url, secondaryKey);
        if (b == null) {
            NativeBitmapLruCache$NativeBitmap<String> nativeBitmap = nativeBitmapCache.get(url);
            if (nativeBitmap != null && nativeBitmap.isValid()) {
                b = nativeBitmap.getBitmap();
            }
        }
        return b;
    }

    public Bitmap getFromMemory(String url, int width, int height, String key) {
        return memoryCache.get(url, width, height, key);
    }

    public Bitmap getCachedBitmap(String url, String key) {
        return loadBitmap(url, 0, 0, key);
    }

    /**
     * Order: memory, then disk, then memory store, all under the per-URL lock. A disk hit
     * refreshes the file's modified time. An unreadable or undecodable cache-directory file is
     * deleted so that entry is fetched again.
     */
    public Bitmap loadBitmap(String url, int maxWidth, int maxHeight, String key) {
        Bitmap b;

        loadLocks.lock(url);
        try {
            b = getFromMemory(url, maxWidth, maxHeight, key);
            if (b == null) {
                final File f = getCacheFile(url, key);
                if (f.exists()) {
                    f.setLastModified(System.currentTimeMillis());
                    b = decodeFromFile(f, maxWidth, maxHeight);
                }
                if (b != null) {
                    memoryCache.put(url, maxWidth, maxHeight, key, b);
                    Ln.isDebugEnabled();
                } else if (isInCacheDir(f) && !f.canRead()) {
                    f.delete();
                }
            }
        } finally {
            loadLocks.unlock(url);
        }
        return b;
    }

    private static void writePng(Bitmap bm, File out) {
        FileOutputStream fos = null;
        boolean ok = false;
        try {
            fos = new FileOutputStream(out);
            ok = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fos);
            // A null fos means the file never opened, so there is nothing to remove. Otherwise a
            // failed or thrown compress deletes the partial file.
            if (!ok && fos != null) out.delete();
        }
    }

    public boolean getDrawable(String url, String key, boolean cachedOnly, HttpDiskCache$BitmapHttpCacheListener listener) {
        return getDrawable(url, 0, 0, key, cachedOnly, listener);
    }

    /**
     * Returns true only for a memory hit, and then the listener is called on the caller's thread.
     * Otherwise it returns false and the listener is called later, or never when cachedOnly is
     * set.
     */
    public boolean getDrawable(String url, int reqWidth, int reqHeight, String key, boolean cachedOnly, HttpDiskCache$BitmapHttpCacheListener listener) {
        if (StringUtils.isBlank(url)) {
            Ln.e("called get drawable with blank url ? :/");
            return false;
        }

        Bitmap bitmap = getFromMemory(url, reqWidth, reqHeight, key);
        if (bitmap != null) {
            listener.onLoaded(url, key, bitmap, null);
            return true;
        }

        if (cachedOnly) return false;

        try {
            // A false from execute is only logged, while a throw reports a null bitmap to the
            // listener at once.
            if (!loadExecutor.execute(loadQueueItemPool.obtain().reuse(url, key, drawableListenerPool.obtain().reuse(listener, reqWidth, reqHeight)))) {
                Ln.e("could not add image fetching task for %s", url);
            }
        } catch (Throwable t) {
            listener.onLoaded(url, key, null, null);
        }
        return false;
    }

    public void load(String url, String key, HttpDiskCache$HttpDiskCacheListener listener) {
        if (StringUtils.isBlank(url)) {
            if (listener != null) listener.onFailed(url, key);
            return;
        }
        // A cached entry is reported at once on the caller's thread; otherwise the listener waits
        // for the download.
        if (!notifyIfCached(url, key, listener)) queueDownload(url, key, listener);
    }

    private boolean notifyIfCached(String url, String key, HttpDiskCache$HttpDiskCacheListener listener) {
        boolean available = isAvailable(url, key);
        if (available && listener != null)
            listener.onLoaded(url, key, !isContentUri(url) && !isInternalResource(url) ? getCacheFile(url, key) : null);
        return available;
    }

    private void queueDownload(String url, String key, HttpDiskCache$HttpDiskCacheListener listener) {
        // The list is created even when the listener is null, so the URL counts as pending and
        // isAvailable stays false until the task takes the list.
        synchronized (listenersLock) {
            if (pendingListeners.containsKey(url)) {
                if (listener != null) pendingListeners.get(url).add(listener);
            } else {
                final List<HttpDiskCache$HttpDiskCacheListener> list = new LinkedList<HttpDiskCache$HttpDiskCacheListener>();
                if (listener != null) list.add(listener);
                pendingListeners.put(url, list);
            }
        }

        // Only passthrough drawable adapters (pre-cache or a file-only fetch) count as background.
        // Every other listener, including null, makes the download user-requested.
        final boolean userRequested = !(listener instanceof HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener &&
                ((HttpDiskCache$InternalDrawableListenerPool$InternalDrawableListener) listener).isPassthrough());

        // A task is queued even when the URL is already pending, and the executor decides whether
        // to take it.
        if (enqueueDownload(url, key, userRequested)) {
            Ln.d("added download for url %s", url);
        } else {
            Ln.d("did not add a download item to the queue for %s, looks like there is a higher priority item there", url);
        }
    }

    final List<HttpDiskCache$HttpDiskCacheListener> removeListeners(String url) {
        synchronized (listenersLock) {
            // Removal and queueDownload's add share listenersLock, so a new listener either lands
            // in this list or starts a new one.
            return pendingListeners.remove(url);
        }
    }

    final boolean hasListenerAccepting(String url, String key) {
        synchronized (listenersLock) {
            final List<HttpDiskCache$HttpDiskCacheListener> listeners = pendingListeners.get(url);
            if (listeners != null) {
                for (HttpDiskCache$HttpDiskCacheListener listener : listeners) {
                    // Calls accepts() on each pending listener while still holding listenersLock.
                    if (listener.accepts(url, key)) return true;
                }
            }
        }
        return false;
    }

    private boolean enqueueDownload(String url, String key, boolean userRequested) {
        // The target file is fixed at this point, and the task writes to exactly this path.
        final File targetFile = getCacheFile(url, key);
        return downloadExecutor.execute(new HttpDiskCache$ImageDownloadTask(this, url, key, targetFile, userRequested));
    }

    /**
     * Synchronized because decodeOptions and decodeBuffer are shared. When both requested sizes
     * are positive, a bounds-only pass picks inSampleSize before the real decode. A cache-directory
     * file that decodes to null is deleted. Every error returns null.
     */
    private synchronized Bitmap decodeFromFile(final File file, int reqWidth, int reqHeight) {
        decodeOptions.inPurgeable = true;
        // Reset on every call because decodeOptions is shared and an earlier call may have left a
        // larger sample size.
        decodeOptions.inSampleSize = 1;
        decodeOptions.inTempStorage = decodeBuffer;

        FileInputStream input = null;
        if (reqWidth > 0 && reqHeight > 0) {
            try {
                decodeOptions.inJustDecodeBounds = true;
                input = new FileInputStream(file);
                BitmapFactory.decodeStream(input, null, decodeOptions);
                // Bounds come from outWidth and outHeight. On any failure in this pass the method
                // returns null without deleting the file.
                decodeOptions.inSampleSize = BaseImageUtils.calculateSampleSize(decodeOptions.outWidth, decodeOptions.outHeight, reqWidth, reqHeight, ScaleType.SMALLER);
            } catch (IOException e) {
                Ln.e(e, "Caught IOException while reading bitmap from cache");
                System.gc();
                return null;
            } catch (Throwable t) {
                Ln.e(t, "Caught error while reading bitmap from cache");
                System.gc();
                return null;
            } finally {
                IOUtils.closeQuietly(input);
                // Cleared so that the second pass decodes pixels and not just the bounds.
                decodeOptions.inJustDecodeBounds = false;
            }
        }

        try {
            input = new FileInputStream(file);
            Bitmap b = BitmapFactory.decodeStream(input, null, decodeOptions);
            if (b == null && isInCacheDir(file)) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
            return b;
        } catch (OutOfMemoryError e) {
            Ln.w(e, "Caught OutOfMemoryError while reading bitmap from cache");
            System.gc();
            OutOfMemoryHandler.dumpOnOutOfMemory();
            return null;
        } catch (IOException e) {
            Ln.e(e, "Caught IOException while reading bitmap from cache");
            ErrorReporting.report("Caught IOException while reading bitmap from cache", e);
            System.gc();
            return null;
        } catch (Throwable t) {
            Ln.e(t, "Caught error while reading bitmap from cache");
            ErrorReporting.report("Caught error while reading bitmap from cache", t);
            System.gc();
            return null;
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    public boolean isContentUri(String url) {
        return url != null && url.startsWith("content://");
    }

    public boolean isAvailable(String url, String key) {
        synchronized (listenersLock) {
            // A pending URL is never available: the download creates its target file before
            // copying, so exists() alone could report a half-written file.
            return !pendingListeners.containsKey(url) && (isContentUri(url) || isInternalResource(url) || getCacheFile(url, key).exists());
        }
    }

    final File resolveLocalFile(final String url) {
        // http and https URLs never resolve to local files.
        if (!isHttpUrl(url)) {
            // is it a file?
            try {
                final File localFile = new File(url);
                if (localFile != null && localFile.exists() && localFile.canRead()) return localFile;
            } catch (Throwable t) {
            }

            // is this a content URI that points to a local file?
            try {
                final Uri uri = Uri.parse(url);
                final IOUtils.SafeFile safeFile = new IOUtils.SafeFile(uri);
                // Content URIs are resolved through SafeFile. An exception in either attempt falls
                // through to null.
                if (safeFile.makeSafe(App.getContext())) return safeFile.file;
            } catch (Throwable t) {
            }
        }
        return null;
    }

    /**
     * A URL that resolves to a local file is its own cache file. Otherwise CDN URLs go to
     * persistentCacheDir and all others to internalCacheDir, named by md5Key.
     */
    private File getCacheFile(final String url, final String key) {
        File result = resolveLocalFile(url);
        if (result == null) {
            result = isCdnHost(url) ? new File(persistentCacheDir, md5Key(url, key)) : new File(internalCacheDir, md5Key(url, key));
        }
        return result;
    }

    /**
     * Compares only the direct parent, so a file in a subdirectory counts as outside.
     */
    private boolean isInCacheDir(File f) {
        final File parent = f.getParentFile();
        return parent != null && (parent.equals(internalCacheDir) || parent.equals(persistentCacheDir));
    }

    /**
     * Post-decrement: the first high value is Long.MAX_VALUE, and the low values start 0, -1, -2.
     */
    final long nextSequence(boolean highPriority) {
        return highPriority ? highPriorityCounter-- : lowPriorityCounter--;
    }
}
