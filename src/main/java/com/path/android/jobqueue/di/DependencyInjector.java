package com.path.android.jobqueue.di;

import com.path.android.jobqueue.BaseJob;

/**
 * Fills a job's injected members before it is added, and again after it is restored from disk.
 */
public interface DependencyInjector {
    void inject(BaseJob job);
}
