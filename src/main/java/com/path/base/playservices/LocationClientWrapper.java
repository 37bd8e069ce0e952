/*
 * Keeps the last known location reported by Play services. The constructor connects the client
 * when services are available, and each successful connection stores the client's last location in
 * a field that getLastLocation returns.
 */
package com.path.base.playservices;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationClient;
import com.path.base.App;

public class LocationClientWrapper extends PlayServicesWrapper<LocationClient> {
    private Location lastLocation;

    public LocationClientWrapper() {
        super();
        // When the base constructor has cleared isAvailable, no connect is attempted and
        // getLastLocation stays null.
        if(isAvailable()) {
            connectClient();
        }
    }

    private void connectClient() {
        getClient().connect();
    }

    @Override
    protected LocationClient createClient() {
        return createLocationClient();
    }

    protected LocationClient createLocationClient() {
        return new LocationClient(App.getInstance(), LocationClientWrapper.this, LocationClientWrapper.this);
    }

    @Override
    protected void onConnectionReady(Bundle bundle) {
        // This runs before the base class drains its queue and disconnects, so the stored value is
        // a snapshot taken at connect time.
        lastLocation = getClient().getLastLocation();
    }

    @Override
    protected void onConnectionError(ConnectionResult connectionResult) {
        // noop
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
