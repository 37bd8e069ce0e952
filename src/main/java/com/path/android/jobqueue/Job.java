package com.path.android.jobqueue;

/**
 * The base class the app's jobs extend; its Params are given at construction.
 */
public abstract class Job extends BaseJob {
    private static final long serialVersionUID = 1L;

    protected Job(Params params) {
        super(params);
    }
}
