// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesUtil), which can't be had here.
// The stand-in services of this folder are always there, so availability is SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
