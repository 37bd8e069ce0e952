/*
 * Wraps a TextureView's SurfaceTexture as a Surface, passes the view's texture callbacks on to
 * registered listeners, and holds SurfaceReadyRunnable work until a usable Surface exists. The
 * helper installs itself as the view's listener. onSurfaceTextureAvailable creates the Surface
 * unless doNotCreateSurface is set, notifies listeners, then runs and clears queued work;
 * onSurfaceTextureDestroyed notifies listeners, then releases the Surface. Pixel and colour writes
 * go through native code from the surfacehelper library. Most methods lock the helper, and the
 * listener and pending sets are also locked on themselves.
 */
package com.path.nativebitmap;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class SurfaceHelper implements TextureView.SurfaceTextureListener {
    static {
        // Loaded when the class initialises, so the native write methods are bound before any
        // instance exists.
        System.loadLibrary("surfacehelper");
    }

    private static final String TAG = "SurfaceHelper";
    /**
     * Weak so the helper does not keep the view alive; null when built from a bare SurfaceTexture.
     */
    private final WeakReference<TextureView> weakTextureView;
    private Surface surface;
    private final Set<SurfaceReadyRunnable> toExecute = new HashSet<SurfaceReadyRunnable>();
    private final Set<TextureView.SurfaceTextureListener> listeners = new HashSet<TextureView.SurfaceTextureListener>();
    /**
     * When true, listeners still get callbacks but no Surface is made, and whenReady runs work at
     * once with whatever surface holds, possibly null.
     */
    private boolean doNotCreateSurface = false;
    private boolean isAvailableCalledOnce = false;
    private boolean isDestroyedAfterAvailable = false;

    /**
     * Builds the Surface at once from the given texture; with no view, no listener is registered.
     */
    public SurfaceHelper(SurfaceTexture surfaceTexture) {
        this.weakTextureView = null;
        surface = new Surface(surfaceTexture);
    }

    public SurfaceHelper(TextureView textureView, boolean doNotCreateSurface) {
        this.weakTextureView = new WeakReference<TextureView>(textureView);
        this.doNotCreateSurface = doNotCreateSurface;
        // Registering before the isAvailable check lets a texture that appears later still reach
        // this helper.
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            // the texture is already there, so the callback will not come by itself
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * A listener added after availability gets an immediate available call, so a late subscriber
     * does not miss it; if the view has been collected, there is no replay.
     */
    public void addListener(TextureView.SurfaceTextureListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
            TextureView textureView = null;
            if (weakTextureView != null && (textureView = weakTextureView.get()) != null) {
                if (textureView.isAvailable() || isAvailableCalledOnce) {
                    listener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
                }
            }
        }
    }

    public void removeListener(TextureView.SurfaceTextureListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isTextureViewAvailable() {
        TextureView textureView = this.weakTextureView == null ? null : this.weakTextureView.get();
        return textureView != null && textureView.isAvailable();
    }

    /**
     * Runs the work now when surface creation is off or a valid Surface exists after availability;
     * otherwise it waits for the next available callback.
     */
    public synchronized void whenReady(SurfaceReadyRunnable runnable) {
        if (doNotCreateSurface || (isAvailableCalledOnce && !isDestroyedAfterAvailable && surface != null && surface.isValid())) {
            runnable.onReady(surface);
        } else if (!isDestroyedAfterAvailable) {
            synchronized (toExecute) {
                toExecute.add(runnable);
            }
        }
    }

    public synchronized Surface getSurface() {
        return surface;
    }

    /**
     * A second call finds surface null and does nothing.
     */
    public synchronized void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public interface SurfaceReadyRunnable {
        void onReady(Surface surface);
    }

    private static native int nativeWriteByteArray(Surface surface, byte[] data, int atX, int atY);

    static native int nativeWriteColor(Surface surface, int color);

    /**
     * Returns false without a native call when there is no valid Surface; otherwise true only when
     * the native write returns 0. Nothing is queued, unlike writeColor.
     */
    public synchronized boolean writeByteArray(byte[] data, int atX, int atY) {
        return surface != null && surface.isValid() && nativeWriteByteArray(surface, data, atX, atY) == 0;
    }

    /**
     * Deferred through whenReady, so a colour set before the texture appears is written once it
     * does.
     */
    public synchronized void writeColor(final int color) {
        whenReady(new SurfaceReadyRunnable() {
            @Override
            public void onReady(Surface surface) {
                nativeWriteColor(surface, color);
            }
        });
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The old Surface is released first, so a repeated available callback does not leave it
        // unreleased.
        release();
        isAvailableCalledOnce = true;
        isDestroyedAfterAvailable = false;
        if (!doNotCreateSurface) {
            surface = new Surface(surfaceTexture);
        }
        synchronized (listeners) {
            for (TextureView.SurfaceTextureListener listener : listeners) {
                listener.onSurfaceTextureAvailable(surfaceTexture, width, height);
            }
        }
        // Runs after listeners; clearing means each queued runnable runs once.
        synchronized (toExecute) {
            for (SurfaceReadyRunnable runnable : toExecute) {
                runnable.onReady(surface);
            }
            toExecute.clear();
        }
    }

    @Override
    public synchronized void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (listeners) {
            for (TextureView.SurfaceTextureListener listener : listeners) {
                listener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
            }
        }
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Set first, so whenReady calls made from listener callbacks already drop their work.
        isDestroyedAfterAvailable = true;
        synchronized (listeners) {
            for (TextureView.SurfaceTextureListener listener : listeners) {
                listener.onSurfaceTextureDestroyed(surfaceTexture);
            }
        }
        // Listeners are told before the release, so getSurface still returns the old Surface
        // during their callbacks.
        release();
        // True tells TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        synchronized (listeners) {
            for (TextureView.SurfaceTextureListener listener : listeners) {
                listener.onSurfaceTextureUpdated(surfaceTexture);
            }
        }
    }
}
