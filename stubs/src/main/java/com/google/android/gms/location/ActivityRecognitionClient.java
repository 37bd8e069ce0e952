// Stand-in for Google Play services (the old com.google.android.gms.location.ActivityRecognitionClient), which can't be had here.
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognitionClient extends LegacyClient {
    public ActivityRecognitionClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        super(context, callbacks, failedListener);
    }
}
