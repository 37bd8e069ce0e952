/*
 * Shows web images after a subclass turns them into other bitmaps. loadImage records the url each
 * view wants last. It then either shows a cached processed bitmap at once, or shows the
 * placeholder and has the shared Universal Image Loader fetch the source. The fetch callback
 * processes and caches the result, but touches the view only if it still wants that same url, so a
 * slow earlier load never overwrites a newer request.
 */
package com.path.base.graphics;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;
import com.path.base.util.ImageLoader;
import com.path.common.util.CommonsEnvironment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image, turns it into another bitmap with {@link #processBitmap} and shows that. The
 * processed bitmaps are kept in memory under {@link #getCacheKey()} and the url. A view shows its
 * placeholder while it waits, and {@link #setFallbackImage} when loading or processing fails.
 */
public abstract class HttpImageViewProcessor implements ImageLoader {
    private static final int CACHE_SIZE = 30;

    /**
     * No sizeOf override is given, so the cache counts entries: at most 30 bitmaps whatever their
     * byte size, with the least recently used dropped first.
     */
    private final LruCache<String, Bitmap> processed = new LruCache<String, Bitmap>(CACHE_SIZE);
    /**
     * Weak keys let a view that is otherwise unreferenced drop out. Each view keeps only its
     * latest url.
     */
    private final Map<ImageView, String> wantedUrls = new WeakHashMap<ImageView, String>();

    /**
     * Returns the bitmap to show, or null when the source can't be used.
     */
    protected abstract Bitmap processBitmap(String url, Bitmap bitmap);

    protected abstract String getCacheKey();

    protected void setFallbackImage(ImageView imageView) {
    }

    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0, null);
    }

    public void loadAvatar(ImageView imageView, String url, int defaultDrawableId) {
        loadImage(imageView, url, defaultDrawableId, null);
    }

    @Override
    public void displayImage(ImageView imageView, String url, int defaultDrawableId) {
        loadImage(imageView, url, defaultDrawableId, null);
    }

    @Override
    public void loadImage(final ImageView imageView, final String url, int defaultDrawableId, final HttpImageListenerPool$OnDrawListener onDrawListener) {
        // Recorded before the null check, so a null url also stops a still-pending load from
        // touching this view, because that callback compares its own url with null and finds no
        // match.
        wantedUrls.put(imageView, url);
        if (url == null) {
            showPlaceholder(imageView, defaultDrawableId);
            return;
        }
        // The key is the prefix followed by the url, for example prefix "r4:" with url "a.png"
        // gives "r4:a.png".
        final String key = getCacheKey() + url;
        Bitmap bitmap = processed.get(key);
        if (bitmap != null) {
            show(imageView, bitmap, onDrawListener);
            return;
        }
        showPlaceholder(imageView, defaultDrawableId);
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(CommonsEnvironment.getApplicationContext()));
        }
        loader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null download is treated like a failed processing step and ends in the
                // fallback image.
                Bitmap result = loadedImage == null ? null : processBitmap(url, loadedImage);
                if (result != null) {
                    // Cached even when the view has since moved on, so a later request for this
                    // url is served from memory.
                    processed.put(key, result);
                }
                if (url.equals(wantedUrls.get(imageView))) {
                    if (result != null) {
                        show(imageView, result, onDrawListener);
                    } else {
                        setFallbackImage(imageView);
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (url.equals(wantedUrls.get(imageView))) {
                    setFallbackImage(imageView);
                }
            }
        });
    }

    /**
     * Forgets the processed bitmaps and the views waiting for images.
     */
    public void destroy() {
        processed.evictAll();
        wantedUrls.clear();
    }

    private void show(ImageView imageView, Bitmap bitmap, HttpImageListenerPool$OnDrawListener onDrawListener) {
        imageView.setImageBitmap(bitmap);
        if (onDrawListener != null) {
            onDrawListener.onDraw(imageView);
        }
    }

    private static void showPlaceholder(ImageView imageView, int defaultDrawableId) {
        // Zero or a negative id clears the view instead.
        if (defaultDrawableId > 0) {
            imageView.setImageResource(defaultDrawableId);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
