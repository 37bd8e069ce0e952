/*
 * Picks the bitmap the photo dialog shows first by checking the image cache before the dialog is
 * created. `call` runs `loadCachedBitmap`, and `onPostExecute` hands its bitmap to the listener
 * together with `needsPostInitFetch`. Lookups go from the largest to the smallest image, and the
 * grayscale bitmap is the last resort.
 */
package com.path.base.activities;

import android.app.Activity;
import android.graphics.Bitmap;

import com.path.base.App;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.network.ConnectionUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;

class BasePhotoDialogFragment$CheckCacheAvailableTask extends SafeBackgroundTaskWithoutNetwork {
    private final BasePhotoDialogFragment$CheckCacheAvailableTask$OnCacheCheckedListener listener;
    private String originalUrl;
    private String highResUrl;
    private String lowResUrl;
    private Bitmap grayscaleBitmap;
    /**
     * Stays true unless the original is found in the cache or no URL is given at all, so the
     * dialog fetches by default.
     */
    private boolean needsPostInitFetch = true;
    private final HttpCachedImageLoader imageLoader = App.get(HttpCachedImageLoader.class);

    @Override
    public Object call() {
        return loadCachedBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Bitmap) result);
    }

    BasePhotoDialogFragment$CheckCacheAvailableTask(Activity activity, String originalUrl, String highResUrl, String lowResUrl, Bitmap grayscaleBitmap, BasePhotoDialogFragment$CheckCacheAvailableTask$OnCacheCheckedListener listener) {
        super(activity);
        this.originalUrl = originalUrl;
        this.highResUrl = highResUrl;
        this.lowResUrl = lowResUrl;
        this.grayscaleBitmap = grayscaleBitmap;
        this.listener = listener;
    }

    protected void deliverResult(Bitmap initialBitmap) {
        listener.onCacheChecked(initialBitmap, needsPostInitFetch);
    }

    /**
     * Failures are logged and reported, and the listener is not called.
     */
    @Override
    protected void onError(Throwable e) {
        Ln.e(e);
        ErrorReporting.report(e);
    }

    /**
     * Order is original (only on Wi-Fi), then high-res, then low-res, then the grayscale bitmap.
     * For example, on mobile data with only the high-res image cached, the original is skipped and
     * the high-res bitmap is returned. `needsPostInitFetch` stays true, so the dialog still loads
     * a better image.
     */
    public Bitmap loadCachedBitmap() {
        Bitmap initialBitmap;
        if (originalUrl != null && ConnectionUtil.isWifiConnected()) {
            initialBitmap = HttpCachedImageLoader.loadCachedBitmap(originalUrl);
            if (initialBitmap != null) {
                //if the large version is cached, we can skip the post initialization fetch
                needsPostInitFetch = false;
                return initialBitmap;
            }
        }
        if (highResUrl != null) {
            initialBitmap = HttpCachedImageLoader.loadCachedBitmap(highResUrl);
            if (initialBitmap != null) {
                return initialBitmap;
            }
        }
        if (lowResUrl != null) {
            initialBitmap = HttpCachedImageLoader.loadCachedBitmap(lowResUrl);
            if (initialBitmap != null) {
                return initialBitmap;
            }
        }
        // With no URLs there is nothing to fetch, so only the grayscale bitmap (possibly null) is
        // shown.
        if (originalUrl == null && highResUrl == null && lowResUrl == null) {
            needsPostInitFetch = false;
        }
        initialBitmap = grayscaleBitmap;
        return initialBitmap;
    }
}
