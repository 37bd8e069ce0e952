/*
 * Holds one value by weak reference, paired with the Context it was set for: get returns it only
 * for that same Context instance, and null otherwise or after clear.
 */
package com.path.common.view.widget;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextBoundCache<T> {
    private WeakReference<Context> currentContext;
    private WeakReference<T> cache;

    public T get(Context context) {
        if(currentContext != null && currentContext.get() == context) {
            return cache.get();
        } else {
            return null;
        }
    }

    public void set(Context context, T put) {
        this.currentContext = new WeakReference<Context>(context);
        this.cache = new WeakReference<T>(put);
    }

    public void clear() {
        this.currentContext = null;
        this.cache = null;
    }

}
