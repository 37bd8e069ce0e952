/*
 * Holds one caller's download request and delivers its outcome to the listener at most once. The
 * listener is held only weakly, so once it has been collected every notification does nothing. The
 * notified flag makes success and error mutually exclusive: whichever arrives first is delivered,
 * later ones return quietly, and progress is dropped after either. Each notify method either calls
 * the listener inline or posts the call through ThreadUtil.
 */
package com.path.base.util.network;

import android.net.Uri;

import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;

import java.lang.ref.WeakReference;
import java.util.Map;

class DownloadUtil$DownloadRequest {
    String url;
    /**
     * Weak, so the caller must keep its own strong reference to the listener or callbacks are
     * silently skipped.
     */
    WeakReference<DownloadUtil$DownloadListener> listenerRef;
    String title;
    Map<String, String> headers;
    /**
     * Turns true on the first success or error and never back.
     */
    boolean notified;
    final DownloadUtil downloadUtil;

    public DownloadUtil$DownloadRequest(DownloadUtil downloadUtil, String url, String title, DownloadUtil$DownloadListener DownloadListener, Map<String, String> headers) {
        this.downloadUtil = downloadUtil;
        this.url = url;
        this.listenerRef = new WeakReference<DownloadUtil$DownloadListener>(DownloadListener);
        this.title = title;
        this.headers = headers;
        this.notified = false;
    }


    final synchronized void notifySuccess(Uri localUri) {
        notifySuccess(localUri, false);
    }

    final synchronized void notifySuccess(final Uri localUri, boolean runInBackground) {
        if(notified) {
            Ln.d("%s this request has already been notified", DownloadUtil.class.getSimpleName());
            return;
        }

        // The flag is set before the listener runs, so a second notify, even one made from inside
        // the callback, returns early.
        notified = true;
        final DownloadUtil$DownloadListener listener = listenerRef.get();
        if(listener != null) {
            if(!runInBackground) {
                listener.onSuccess(localUri);
            } else {
                // With runInBackground the listener is called later, from a runnable posted
                // through ThreadUtil, instead of on the current thread.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(localUri);
                    }
                });
            }
        }
    }

    final void notifyError(final DownloadUtil$DownloadError error) {
        notifyError(error, false);
    }

    /**
     * The one-argument overload has no lock of its own; it relies on this method's synchronization
     * for the flag check.
     */
    final synchronized void notifyError(final DownloadUtil$DownloadError error, boolean runInBackground) {
        if(notified) {
            return;
        }

        notified = true;
        final DownloadUtil$DownloadListener listener = listenerRef.get();
        if(listener != null) {
            if(!runInBackground) {
                listener.onError(error);
            } else {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        }
    }

    /**
     * Not synchronized; it only reads the flag, so progress that arrives after completion is
     * skipped and nothing here changes the flag.
     */
    public void notifyProgress(final int progress, final int total, boolean runInBackground) {
        if(notified) {
            return;
        }

        final DownloadUtil$DownloadListener listener = listenerRef.get();
        if(listener != null) {
            if(!runInBackground) {
                listener.onProgress(progress, total);
            } else {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress, total);
                    }
                });
            }
        }
    }
}
