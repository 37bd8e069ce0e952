/*
 * Wraps a Google API client for activity recognition whose connection lasts one idle minute;
 * connection errors and successful connections are both ignored.
 */
package com.path.playservices;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.path.base.playservices.GoogleApiClientWrapper;

public class ActivityRecognitionWrapper extends GoogleApiClientWrapper {
    public ActivityRecognitionWrapper() {
        // The client drops after one idle minute.
        setDisconnectDelay(60_000l);
    }
    @Override
    protected void onConnectionError(ConnectionResult connectionResult) {
    }

    @Override
    protected void onClientConnected(Bundle bundle) {
    }
}
