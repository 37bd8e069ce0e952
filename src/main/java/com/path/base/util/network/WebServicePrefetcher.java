package com.path.base.util.network;

import com.path.base.App;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads one value from the server ahead of use and keeps it. prefetch() starts a background load
 * unless a value is there or a load runs; listeners hear of the value on the main thread.
 */
public abstract class WebServicePrefetcher<T> {

    public interface PrefetchListener<T> {
        void onPrefetched(WebServicePrefetcher<T> prefetcher, T value);
    }

    private final List<PrefetchListener<T>> listeners = new CopyOnWriteArrayList<>();
    private volatile T result;
    private boolean loading;

    /**
     * Loads the value from the server, on the calling thread.
     */
    protected abstract T load();

    public void prefetch() {
        synchronized (this) {
            if (result != null || loading) {
                return;
            }
            loading = true;
        }
        App.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                T value = null;
                try {
                    value = load();
                } catch (Throwable t) {
                    Ln.w(t, "prefetch of %s failed", WebServicePrefetcher.this.getClass().getSimpleName());
                } finally {
                    synchronized (WebServicePrefetcher.this) {
                        loading = false;
                    }
                }
                if (value != null) {
                    setResult(value);
                }
            }
        });
    }

    public T getResult() {
        return result;
    }

    public void setResult(final T value) {
        result = value;
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (PrefetchListener<T> listener : listeners) {
                    listener.onPrefetched(WebServicePrefetcher.this, value);
                }
            }
        });
    }

    public void addListener(PrefetchListener<T> listener) {
        listeners.add(listener);
    }

    public void removeListener(PrefetchListener<T> listener) {
        listeners.remove(listener);
    }
}
