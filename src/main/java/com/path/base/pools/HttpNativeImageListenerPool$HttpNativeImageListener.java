/*
 * Pooled listener that receives a native bitmap and shows it in a NativeImageView if the view
 * still wants that URL. reuse binds the view and an optional draw listener through weak
 * references. onLoaded stores the URL and bitmap and passes the listener to
 * ThreadUtil.executeNoNetwork as a Runnable. run then draws and returns the listener to its pool
 * on every path. HttpNativeImageListenerPool keeps the Tag and the assigned URL that run reads and
 * writes.
 */
package com.path.base.pools;

import android.annotation.SuppressLint;

import com.path.base.util.ThreadUtil;
import com.path.base.util.network.HttpDiskCache$NativeBitmapHttpCacheListener;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.nativebitmap.NativeBitmapLruCache$NativeBitmap;
import com.path.nativebitmap.widget.NativeImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class HttpNativeImageListenerPool$HttpNativeImageListener extends BaseObjectPool$Poolable implements HttpDiskCache$NativeBitmapHttpCacheListener, Runnable {
    final HttpNativeImageListenerPool pool;
    /**
     * Weak references so a slow load keeps neither the view nor the draw listener alive.
     */
    private WeakReference<NativeImageView> viewRef;
    private WeakReference<HttpNativeImageListenerPool$OnDrawListener> listenerRef;
    private String url;
    private NativeBitmapLruCache$NativeBitmap<String> nativeBitmap;

    protected HttpNativeImageListenerPool$HttpNativeImageListener(final HttpNativeImageListenerPool owner, final BaseObjectPool parent) {
        super(owner, parent);
        this.pool = owner;
    }

    public HttpNativeImageListenerPool$HttpNativeImageListener reuse(final NativeImageView view, final HttpNativeImageListenerPool$OnDrawListener listener) {
        this.viewRef = new WeakReference<NativeImageView>(view);
        this.listenerRef = new WeakReference<HttpNativeImageListenerPool$OnDrawListener>(listener);
        return this;
    }

    @Override
    protected void cleanup() {
        // Clears all references so an idle pooled listener pins no view or native bitmap.
        this.viewRef = null;
        this.url = null;
        this.nativeBitmap = null;
        this.listenerRef = null;
    }

    @Override
    public void onLoaded(final String url, final NativeBitmapLruCache$NativeBitmap<String> nativeBitmap, final File bitmapFile) {
        this.url = url;
        this.nativeBitmap = nativeBitmap;
        ThreadUtil.executeNoNetwork((Runnable)this);
    }

    @Override
    public boolean acceptsUrl(final String url) {
        // The URL is not checked; only a live view is required, and viewRef must have been set by
        // reuse.
        return this.viewRef.get() != null;
    }

    @Override
    @SuppressLint({ "WrongCall" })
    public void run() {
        try {
            final NativeImageView view = this.viewRef.get();
            // The finally block still releases the listener on this early return.
            if (view == null) {
                Ln.d("ImageView has been garbage collected. Not drawing bitmap.");
                return;
            }
            final Object tag = HttpNativeImageListenerPool.getImageTag(view);
            try {
                if (tag instanceof HttpNativeImageListenerPool$Tag) {
                    final HttpNativeImageListenerPool$Tag imageTag = (HttpNativeImageListenerPool$Tag) tag;
                    // A recycled view may now want another URL: a view tagged with URL B skips a
                    // late result for URL A. A missing Tag, or one cleared to null, is also
                    // skipped. This step needs url to have been set by onLoaded.
                    if (this.url.equals(imageTag.url)) {
                        if (this.nativeBitmap != null) {
                            view.setNativeBitmap(this.nativeBitmap);
                            HttpNativeImageListenerPool.setAssignedImageUrl(view, this.url);
                            final HttpNativeImageListenerPool$OnDrawListener listener = this.listenerRef == null ? null : this.listenerRef.get();
                            if (listener != null) {
                                listener.onDraw(view);
                            }
                        } else {
                            // The load for the wanted URL produced no bitmap, so no image is
                            // recorded as assigned.
                            HttpNativeImageListenerPool.setAssignedImageUrl(view, null);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // Reports the view ID in hex plus the tag, so the failing view can be found.
                final String errorMessage = "HttpCachedImageLoader attempting to draw bitmap into ImageView ID " + Integer.toHexString(view.getId()) + " with tag " + tag;
                Ln.e(e, errorMessage, new Object[0]);
                ErrorReporting.report(errorMessage, e);
            }
        } finally {
            // The release is in finally, so every path through run, including exceptions not
            // caught above, returns the listener to the pool.
            this.release();
        }
    }
}
