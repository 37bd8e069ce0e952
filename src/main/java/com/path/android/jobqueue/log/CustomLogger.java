package com.path.android.jobqueue.log;

/**
 * Where the job queue writes its log: debug lines and errors.
 */
public interface CustomLogger {
    boolean isDebugEnabled();

    /** debug line */
    void d(String text, Object... args);

    /** error with its cause */
    void e(Throwable t, String text, Object... args);

    /** error without a cause */
    void e(String text, Object... args);
}
