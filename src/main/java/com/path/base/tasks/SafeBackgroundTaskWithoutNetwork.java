/*
 * Changes only the executor that execute() uses, to the shared NoNetworkTaskExecutor. executeOn
 * with another executor still runs elsewhere.
 */
package com.path.base.tasks;

import android.app.Activity;
import android.app.Fragment;

import java.util.concurrent.Executor;

/**
 * A SafeBackgroundTask for local work (database, files): it runs on the no-network executor.
 */
public abstract class SafeBackgroundTaskWithoutNetwork<T> extends SafeBackgroundTask<T> {

    public SafeBackgroundTaskWithoutNetwork(Activity activity) {
        super(activity);
    }

    public SafeBackgroundTaskWithoutNetwork(Activity activity, String message) {
        super(activity, message);
    }

    public SafeBackgroundTaskWithoutNetwork(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected Executor getDefaultExecutor() {
        // The same instance for every task, so all these tasks share its two threads.
        return NoNetworkTaskExecutor.getInstance();
    }
}
