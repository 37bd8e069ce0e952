/*
 * Each execution calls onPreExecute on the calling thread before the executor gets the work, so it
 * always comes before call(). The outcome is posted to one main-looper Handler that all tasks
 * share. There the success or error callback runs, followed by onTaskFinally.
 */
package com.path.base.tasks;

import android.os.Handler;
import android.os.Looper;

import com.path.common.util.Ln;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs call() on a background thread and reports back on the main thread: onPreExecute before,
 * then onTaskSuccess or onTaskError, then onTaskFinally. By default these hand on to onSuccess,
 * onFailure and onFinished.
 */
public abstract class BaseBackgroundTask<T> implements Callable<T> {
    private static final Executor DEFAULT_EXECUTOR = new UITaskExecutor();
    private static Handler mainHandler;

    public void execute() {
        executeOn(getDefaultExecutor());
    }

    public void executeOn(Executor executor) {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                try {
                    // Any Throwable, Errors included, becomes the error, and the result then stays
                    // null.
                    result = call();
                } catch (Throwable t) {
                    error = t;
                }
                deliver(result, error);
            }
        });
    }

    protected Executor getDefaultExecutor() {
        return DEFAULT_EXECUTOR;
    }

    private void deliver(final T result, final Throwable error) {
        // The handler is made lazily under the class lock, so two tasks finishing together still
        // create only one.
        synchronized (BaseBackgroundTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        onTaskSuccess(result);
                    } else {
                        onTaskError(error);
                    }
                } finally {
                    onTaskFinally();
                }
            }
        });
    }

    protected void onPreExecute() {
    }

    protected void onTaskSuccess(T result) {
        onSuccess(result);
    }

    protected void onTaskError(Throwable error) {
        onFailure(error);
    }

    protected void onTaskFinally() {
        onFinished();
    }

    protected void onSuccess(T result) {
    }

    protected void onFailure(Throwable error) {
        // Without an override, failures are only logged.
        Ln.e(error, "background task %s failed", getClass().getName());
    }

    protected void onFinished() {
    }
}
