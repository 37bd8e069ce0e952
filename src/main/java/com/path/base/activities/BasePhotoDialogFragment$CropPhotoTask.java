/*
 * Listens for a bitmap from the disk cache and center-crops it to a square. It writes a newly
 * cropped bitmap back to the cache under the "cropped" key and sets it on the image view on the
 * main thread. The view is held weakly, and `accepts` turns loads down once it is gone.
 */
package com.path.base.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.path.base.util.ThreadUtil;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.util.network.HttpDiskCache$BitmapHttpCacheListener;
import com.path.common.util.Ln;

import java.io.File;
import java.lang.ref.WeakReference;

class BasePhotoDialogFragment$CropPhotoTask implements HttpDiskCache$BitmapHttpCacheListener {
    private final String url;
    final WeakReference<ImageView> imageViewRef;
    private boolean wasCropped;
    Bitmap croppedBitmap;
    private final HttpDiskCache httpDiskCache;

    public BasePhotoDialogFragment$CropPhotoTask(HttpDiskCache httpDiskCache, String photoToView, ImageView element) {
        this.httpDiskCache = httpDiskCache;
        url = photoToView;
        imageViewRef = new WeakReference<ImageView>(element);
        wasCropped = false;
    }

    @Override
    public void onLoaded(String cacheSize, String source, Bitmap bitmap, File file) {
        // A null load clears the result, and `deliverCroppedBitmap` then shows nothing.
        if (bitmap == null) {
            croppedBitmap = null;
            deliverCroppedBitmap();
            return;
        }

        // An already square bitmap is used as is and, since `wasCropped` stays false, is not
        // written back to the cache.
        if (bitmap.getWidth() == bitmap.getHeight()) {
            croppedBitmap = bitmap;
            deliverCroppedBitmap();
            return;
        }
        try {
            // The crop keeps the middle square of the longer side. For 400x300, x starts at
            // 200-150=50, giving 300x300. For 300x500, y starts at 250-150=100.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                croppedBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight());
            } else {
                croppedBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth());
            }
            wasCropped = true;
        } catch (Throwable t) {
            Ln.e(t, "Unable to crop profile photo to square");
        } finally {
            deliverCroppedBitmap();
        }
    }

    @Override
    public boolean accepts(String cacheKey, String url) {
        // Once the image view has been collected, the load is declined.
        return imageViewRef.get() != null;
    }

    /**
     * Caching happens on the calling thread; only setting the view is posted to the main thread,
     * and it is skipped if the view is gone.
     */
    public void deliverCroppedBitmap() {
        if (croppedBitmap != null) {
            if (wasCropped) {
                httpDiskCache.putBitmap(croppedBitmap, url, "cropped");
            }
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final ImageView imageView = imageViewRef.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(croppedBitmap);
                    }
                }
            });
        }
    }
}
