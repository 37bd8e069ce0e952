package com.path.base.util;

/**
 * Where a sign-up started; NUX events carry its tracking code as "source".
 */
public enum AnalyticsReporter$SignupSource {
    app("app"),
    web("web");

    final String trackingCode;

    AnalyticsReporter$SignupSource(String trackingCode) {
        this.trackingCode = trackingCode;
    }
}
