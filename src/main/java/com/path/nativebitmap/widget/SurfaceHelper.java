/*
 * Wraps a TextureView's SurfaceTexture in a Surface, passes each texture callback on to registered
 * listeners, and queues SurfaceReadyRunnable jobs until a valid Surface exists. The helper holds
 * the view weakly and installs itself as its texture listener. onSurfaceTextureAvailable rebuilds
 * the Surface, notifies listeners, then runs and clears the queue. After onSurfaceTextureDestroyed
 * the Surface is released and whenReady drops new jobs until the texture is available again. Raw
 * bytes and solid colors reach the Surface through native methods loaded from the surfacehelper
 * library.
 */
package com.path.nativebitmap.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class SurfaceHelper implements TextureView.SurfaceTextureListener {
    private static final String TAG = SurfaceHelper.class.getSimpleName();
    private Surface surface;

    /**
     * A HashSet, so the same runnable object added twice runs once, and the order in which queued
     * jobs run is unspecified.
     */
    private final Set<SurfaceReadyRunnable> toExecute = new HashSet();
    private final Set<TextureView.SurfaceTextureListener> listeners = new HashSet();
    /**
     * When true, no Surface is built from the texture, and whenReady runs each job at once with
     * whatever the surface field holds.
     */
    private boolean doNotCreateSurface = false;
    private boolean isAvailableCalledOnce = false;
    /**
     * Set by onSurfaceTextureDestroyed and cleared by onSurfaceTextureAvailable; while it is set,
     * whenReady neither runs nor queues jobs.
     */
    private boolean isDestroyedAfterAvailable = false;
    private final WeakReference<TextureView> weakTextureView;

    public interface SurfaceReadyRunnable {
        void onReady(Surface surface);
    }

    /**
     * writeByteArray counts a return of 0 as success and anything else as failure.
     */
    private static native int nativeWriteByteArray(Surface surface, byte[] data, int offset, int length);

    static native int nativeWriteColor(Surface surface, int color);

    /**
     * The available callback is replayed here when the texture already exists, because the
     * framework will not fire it again for a listener that is set late.
     */
    public SurfaceHelper(TextureView textureView, boolean doNotCreateSurface) {
        this.weakTextureView = new WeakReference<>(textureView);
        this.doNotCreateSurface = doNotCreateSurface;
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * No TextureView means no callbacks arrive, so isAvailableCalledOnce stays false and whenReady
     * queues jobs until onSurfaceTextureAvailable is called directly.
     */
    public SurfaceHelper(SurfaceTexture surfaceTexture) {
        this.weakTextureView = null;
        this.surface = new Surface(surfaceTexture);
    }

    public void addListener(TextureView.SurfaceTextureListener listener) {
        TextureView textureView;
        synchronized (this.listeners) {
            this.listeners.add(listener);
            // A listener added after the texture became available gets an immediate available
            // callback; isAvailableCalledOnce also covers a view that has since stopped reporting
            // available.
            if (this.weakTextureView != null && this.weakTextureView.get() != null && ((textureView = this.weakTextureView.get()) != null && (textureView.isAvailable() || this.isAvailableCalledOnce))) {
                listener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
            }
        }
    }

    public void removeListener(TextureView.SurfaceTextureListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public boolean isTextureViewAvailable() {
        TextureView textureView = null;
        if (this.weakTextureView != null) {
            textureView = this.weakTextureView.get();
        }
        return textureView != null && textureView.isAvailable();
    }

    public synchronized void whenReady(SurfaceReadyRunnable runnable) {
        // With doNotCreateSurface the job runs at once; otherwise it needs an available callback,
        // no destroy since, and a valid Surface.
        if (this.doNotCreateSurface || (this.isAvailableCalledOnce && !this.isDestroyedAfterAvailable && this.surface != null && this.surface.isValid())) {
            runnable.onReady(this.surface);
        } else if (!this.isDestroyedAfterAvailable) {
            synchronized (this.toExecute) {
                this.toExecute.add(runnable);
            }
        }
    }

    public synchronized Surface getSurface() {
        return this.surface;
    }

    public synchronized void release() {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
    }

    /**
     * Returns false without writing when no valid Surface exists, for example before the first
     * available callback or after release.
     */
    public synchronized boolean writeByteArray(byte[] b, int offset, int length) {
        return this.surface != null && this.surface.isValid() && nativeWriteByteArray(this.surface, b, offset, length) == 0;
    }

    /**
     * Goes through whenReady, so a color set before the Surface exists is written once it does,
     * and one set after a destroy is dropped.
     */
    public synchronized void writeColor(final int color) {
        whenReady(new SurfaceReadyRunnable() {
            @Override // com.path.nativebitmap.widget.SurfaceHelper.SurfaceReadyRunnable
            public void onReady(Surface surface) {
                SurfaceHelper.nativeWriteColor(surface, color);
            }
        });
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Releases any Surface built from an earlier texture before wrapping the new one, so a
        // repeated available callback replaces the old Surface rather than keeping two.
        release();
        this.isAvailableCalledOnce = true;
        this.isDestroyedAfterAvailable = false;
        if (!this.doNotCreateSurface) {
            this.surface = new Surface(surface);
        }
        // Listeners run first, then queued jobs get the new Surface, and clearing the queue
        // afterwards means each job runs at most once.
        synchronized (this.listeners) {
            for (TextureView.SurfaceTextureListener listener : this.listeners) {
                listener.onSurfaceTextureAvailable(surface, width, height);
            }
        }
        synchronized (this.toExecute) {
            for (SurfaceReadyRunnable runnable : this.toExecute) {
                runnable.onReady(this.surface);
            }
            this.toExecute.clear();
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public synchronized void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (this.listeners) {
            for (TextureView.SurfaceTextureListener listener : this.listeners) {
                listener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface is released only after listeners are notified, so getSurface still returns
        // it during their destroy callbacks.
        this.isDestroyedAfterAvailable = true;
        synchronized (this.listeners) {
            for (TextureView.SurfaceTextureListener listener : this.listeners) {
                listener.onSurfaceTextureDestroyed(surface);
            }
        }
        release();
        // Under the SurfaceTextureListener contract, returning true lets the TextureView release
        // the SurfaceTexture itself.
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        synchronized (this.listeners) {
            for (TextureView.SurfaceTextureListener listener : this.listeners) {
                listener.onSurfaceTextureUpdated(surface);
            }
        }
    }

    static {
        // Loads the native code behind nativeWriteByteArray and nativeWriteColor when the class is
        // initialized.
        System.loadLibrary("surfacehelper");
    }
}
