package com.path.playservices;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.path.base.playservices.GoogleApiClientWrapper;

public class ActivityRecognitionWrapper extends GoogleApiClientWrapper {
    public ActivityRecognitionWrapper() {
        // Connection attempts time out after 60 seconds.
        setTimeoutMillis(60_000l);
    }
    @Override
    protected void onClientConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    protected void onClientConnected(Bundle bundle) {
    }
}
