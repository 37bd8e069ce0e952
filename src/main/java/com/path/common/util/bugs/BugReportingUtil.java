package com.path.common.util.bugs;

/**
 * Sends errors to a crash reporting service.
 */
public interface BugReportingUtil {
    void track(String message);

    void track(Throwable throwable);

    void track(String message, Throwable throwable);
}
