// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult), which can't be had here.
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Holds an error code and optional resolution; unlike Play services, hasResolution ignores the
 * code, so SUCCESS with a resolution gives true.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
