// Stand-in for Google Play services (the old com.google.android.gms.location.LocationClient), which can't be had here.
// It reads the location that LocationServices.FusedLocationApi holds.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

public class LocationClient extends LegacyClient {
    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        super(context, callbacks, failedListener);
    }

    public Location getLastLocation() {
        return LocationServices.FusedLocationApi.getLastLocation();
    }
}
