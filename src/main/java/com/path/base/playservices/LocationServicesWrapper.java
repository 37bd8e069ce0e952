/*
 * Keeps a cached last known device location, fetched through the fused location provider on a
 * connection that drops after 60 seconds of idleness.
 */
package com.path.base.playservices;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationServicesWrapper extends GoogleApiClientWrapper {
    Location lastLocation;

    private final GoogleApiClientWrapper$GoogleApiClientTask locationTask = new GoogleApiClientWrapper$GoogleApiClientTask() {
        @Override
        public void execute(GoogleApiClient googleApiClient) {
            // A null result leaves the previous fix in place, so lastLocation stays null until the
            // first fix and only ever changes to another non-null fix.
            final Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if(lastLocation != null) {
                LocationServicesWrapper.this.lastLocation = lastLocation;
            }
        }
    };

    public LocationServicesWrapper() {
        requestLastLocation();
        setDisconnectDelay(60 * 1000);
    }

    @Override
    protected void onClientConnected(Bundle bundle) {

    }

    @Override
    protected void onConnectionError(ConnectionResult connectionResult) {

    }

    private void requestLastLocation() {
        enqueue(locationTask);
    }

    public Location getLastLocation() {
        // Returns the cached value at once. The request queued here only refreshes it for later
        // calls, so the first calls after construction can return null.
        requestLastLocation();
        return lastLocation;
    }
}
