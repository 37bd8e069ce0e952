/*
 * Pooled listener that receives a downloaded bitmap and draws it into an ImageView if the view
 * still wants that URL. reuse binds the view and an optional draw listener through weak
 * references. onLoaded stores the result and hands the listener to ThreadUtil.executeNoNetwork,
 * whose run does the drawing and then returns the listener to its pool on every path. The Tag set
 * through HttpImageListenerPool decides whether the image is still wanted.
 */
package com.path.base.pools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.path.base.util.ThreadUtil;
import com.path.base.util.network.HttpDiskCache$BitmapHttpCacheListener;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;

import java.io.File;
import java.lang.ref.WeakReference;

public class HttpImageListenerPool$HttpImageListener extends BaseObjectPool$Poolable implements HttpDiskCache$BitmapHttpCacheListener, Runnable {
    final HttpImageListenerPool pool;
    /**
     * Weak references so that a pending load keeps neither a discarded view nor its listener
     * alive.
     */
    private WeakReference<ImageView> viewRef;
    private WeakReference<HttpImageListenerPool$OnDrawListener> listenerRef;
    private String url;
    private Bitmap bitmap;

    protected HttpImageListenerPool$HttpImageListener(final HttpImageListenerPool owner, final BaseObjectPool parent) {
        super(owner, parent);
        this.pool = owner;
    }

    public HttpImageListenerPool$HttpImageListener reuse(final ImageView view, final HttpImageListenerPool$OnDrawListener listener) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.listenerRef = new WeakReference<HttpImageListenerPool$OnDrawListener>(listener);
        return this;
    }

    @Override
    protected void cleanup() {
        // Drops every reference so an idle pooled listener holds no view, bitmap or URL.
        this.viewRef = null;
        this.url = null;
        this.bitmap = null;
        this.listenerRef = null;
    }

    @Override
    public void onLoaded(final String url, final String localUriPath, final Bitmap bitmap, final File bitmapFile) {
        this.url = url;
        this.bitmap = bitmap;
        ThreadUtil.executeNoNetwork(this);
    }

    @Override
    public boolean accepts(final String url, final String localUriPath) {
        // Ignores the URL and only checks that the view is still alive; it expects reuse to have
        // set viewRef.
        return this.viewRef.get() != null;
    }

    @Override
    @SuppressLint({ "WrongCall" })
    public void run() {
        try {
            final ImageView view = this.viewRef.get();
            // There is no view to draw into; the finally block still releases the listener on this
            // return.
            if (view == null) {
                Ln.d("ImageView has been garbage collected. Not drawing bitmap.");
                return;
            }
            final Object tag = HttpImageListenerPool.getImageTag(view);
            try {
                if (tag instanceof HttpImageListenerPool$Tag) {
                    final HttpImageListenerPool$Tag imageTag = (HttpImageListenerPool$Tag) tag;
                    // The view may have been recycled for another image since the request started:
                    // a view now tagged with URL B ignores a late result for URL A. A missing Tag,
                    // or one whose URL was cleared to null, also fails here. This step needs url
                    // to have been set by onLoaded.
                    if (this.url.equals(imageTag.url)) {
                        if (this.bitmap != null) {
                            view.setImageBitmap(this.bitmap);
                            HttpImageListenerPool.setAssignedImageUrl(view, this.url);
                            final HttpImageListenerPool$OnDrawListener listener = this.listenerRef == null ? null : this.listenerRef.get();
                            if (listener != null) {
                                listener.onDraw(view);
                            }
                        } else {
                            // The load for the wanted URL gave no bitmap, so the view records that
                            // no image is assigned.
                            HttpImageListenerPool.setAssignedImageUrl(view, null);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // The message includes the view ID in hex and the tag, so the failing view can be
                // identified.
                final String errorMessage = "HttpCachedImageLoader attempting to draw bitmap into ImageView ID " + Integer.toHexString(view.getId()) + " with tag " + tag;
                Ln.e(e, errorMessage, new Object[0]);
                ErrorReporting.report(errorMessage, e);
            }
        } finally {
            // The release sits in finally, so every path through run returns the listener to the
            // pool.
            this.release();
        }
    }
}
