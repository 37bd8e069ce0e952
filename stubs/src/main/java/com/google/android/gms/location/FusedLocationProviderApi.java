// Stand-in for Google Play services (com.google.android.gms.location.FusedLocationProviderApi), which can't be had here.
// It reports only the locations that a test or the start command sets with setMockLocation.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FusedLocationProviderApi {
    public static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

    private volatile Location lastLocation;
    private final Map<PendingIntent, Context> requests = new ConcurrentHashMap<PendingIntent, Context>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return lastLocation;
    }

    Location getLastLocation() {
        return lastLocation;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent callbackIntent) {
        requests.put(callbackIntent, client.getContext());
    }

    public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        requests.remove(callbackIntent);
    }

    /** Sets the device location and hands it to every pending request. */
    public void setMockLocation(GoogleApiClient client, Location location) {
        lastLocation = location;
        for (Map.Entry<PendingIntent, Context> request : requests.entrySet()) {
            try {
                request.getKey().send(request.getValue(), 0, new Intent().putExtra(KEY_LOCATION_CHANGED, location));
            } catch (PendingIntent.CanceledException e) {
                requests.remove(request.getKey());
            }
        }
    }
}
