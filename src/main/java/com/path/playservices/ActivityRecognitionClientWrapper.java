/*
 * Supplies an activity recognition client to the Play Services wrapper base class, which gets it
 * through createClient; both connection callbacks are left empty, so this class only builds the
 * client.
 */
package com.path.playservices;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.path.base.App;
import com.path.base.playservices.PlayServicesWrapper;

public class ActivityRecognitionClientWrapper extends PlayServicesWrapper {

    @Override
    protected void onConnectionError(ConnectionResult result) { }

    @Override
    protected void onConnectionReady(Bundle connectionHint) { }

    @Override
    protected GooglePlayServicesClient createClient() {
        // Delegates to a protected factory, so a subclass can override it to return a different
        // recognition client.
        return createRecognitionClient();
    }

    /**
     * Uses the application context and passes this wrapper as both the connection and failure
     * listener.
     */
    protected ActivityRecognitionClient createRecognitionClient() {
        return new ActivityRecognitionClient(App.getAppContext(), this, this);
    }
}
