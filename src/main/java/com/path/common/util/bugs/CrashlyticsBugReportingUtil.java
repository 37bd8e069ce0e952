/*
 * Forwards each tracking call to the static CrashlyticsWrapper; the two-argument form sends the
 * message as a log line and then the throwable as a separate report.
 */
package com.path.common.util.bugs;

/**
 * Reports through {@link CrashlyticsWrapper}.
 */
public class CrashlyticsBugReportingUtil implements BugReportingUtil {

    @Override
    public void track(String message) {
        CrashlyticsWrapper.log(message);
    }

    @Override
    public void track(Throwable throwable) {
        CrashlyticsWrapper.logException(throwable);
    }

    @Override
    public void track(String message, Throwable throwable) {
        CrashlyticsWrapper.log(message);
        CrashlyticsWrapper.logException(throwable);
    }
}
