/*
 * Registers and removes low-power fused-location updates for AmbientPresenceController, with
 * results delivered to AmbientPresenceIntentService. startLocationUpdates uses the same double
 * gate as the activity handler: the controller's listeningForLocation preference plus a local
 * isRequesting flag. The enqueued task also checks the user's location setting before it registers
 * anything. After a successful registration, the task posts the last known location, if one
 * exists, and asks the message controller to refresh the location ambient. The LocationRequest and
 * the PendingIntent are each built once and reused, so removal matches what was registered.
 */
package com.path.controllers;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.path.base.App;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.playservices.GoogleApiClientWrapper$GoogleApiClientTask;
import com.path.base.playservices.LocationServicesWrapper;
import com.path.services.AmbientPresenceIntentService;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

class AmbientPresenceController$LocationRecognitionConnectionHandler extends LocationServicesWrapper {
    final AtomicBoolean isRequesting = new AtomicBoolean(false);
    final AmbientPresenceController controller;
    private LocationRequest locationRequest;

    AmbientPresenceController$LocationRecognitionConnectionHandler(AmbientPresenceController controller) {
        this.controller = controller;
    }

    private PendingIntent cachedPendingIntent;

    public void startLocationUpdates() {
        synchronized (controller.listeningForLocation) {
            // This check skips the start while updates are registered or a request is already
            // queued. compareAndSet makes only one caller win.
            if (!controller.listeningForLocation.get() && isRequesting.compareAndSet(false, true)) {
                enqueue(new GoogleApiClientWrapper$GoogleApiClientTask() {
                    @Override
                    public void execute(GoogleApiClient client) {
                        // When location is disabled, nothing is registered. Releasing isRequesting
                        // lets a later call try again, and listeningForLocation stays false.
                        if (controller.settingsController.isLocationEnabled()) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(client, buildLocationRequest(), getLocationPendingIntent());
                            controller.listeningForLocation.set(true);
                            // The last known location is posted immediately, so listeners need not
                            // wait for the first update, which can be at least three minutes away.
                            Location location = getLastLocation();
                            if (location != null) {
                                App.get(EventBus.class).post(new UpdatedLocationEvent(location));
                            }
                            controller.getMessageController().refreshLocationAmbient();
                        } else {
                            isRequesting.set(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * PRIORITY_NO_POWER only passes on fixes that other clients requested, so this request adds no
     * battery cost. The interval is 15 * 60 * 1000 = 900000 ms and the fastest rate is 180000 ms,
     * three minutes. Updates require at least 500 m of movement.
     */
    final LocationRequest buildLocationRequest() {
        if (locationRequest == null) {
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
            locationRequest.setInterval(15 * 60 * 1000L);
            locationRequest.setFastestInterval(3 * 60 * 1000L);
            locationRequest.setSmallestDisplacement(500);
        }
        return locationRequest;
    }

    public void stopLocationUpdates() {
        enqueue(new GoogleApiClientWrapper$GoogleApiClientTask() {
            @Override
            public void execute(GoogleApiClient client) {
                LocationServices.FusedLocationApi.removeLocationUpdates(client, getLocationPendingIntent());
                // Resetting both flags allows the next startLocationUpdates call to register
                // again.
                isRequesting.set(false);
                controller.listeningForLocation.set(false);
            }
        });
    }

    public PendingIntent getLocationPendingIntent() {
        if (cachedPendingIntent == null) {
            Intent i = new Intent(App.getContext(), AmbientPresenceIntentService.class);
            // The type "request_type_location" keeps this PendingIntent separate from the activity
            // one. Both target the same service with request code 0.
            i.setType("request_type_location");
            cachedPendingIntent = PendingIntent.getService(App.getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return cachedPendingIntent;
    }
}
