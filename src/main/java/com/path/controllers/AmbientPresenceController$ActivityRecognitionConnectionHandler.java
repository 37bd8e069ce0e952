/*
 * Starts and stops Google Play Services activity-recognition updates on behalf of
 * AmbientPresenceController, with results delivered to AmbientPresenceIntentService. The
 * controller's listeningForActivity preference and the local isRequesting flag together gate
 * startActivityUpdates, so only one request is enqueued until stopActivityUpdates resets both. The
 * actual register and remove calls run later, as tasks enqueued on the wrapper that receive a
 * GoogleApiClient. Both calls use the same cached PendingIntent, because removal has to name the
 * intent that was registered.
 */
package com.path.controllers;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.path.base.App;
import com.path.base.playservices.GoogleApiClientWrapper$GoogleApiClientTask;
import com.path.playservices.ActivityRecognitionWrapper;
import com.path.services.AmbientPresenceIntentService;

import java.util.concurrent.atomic.AtomicBoolean;

class AmbientPresenceController$ActivityRecognitionConnectionHandler extends ActivityRecognitionWrapper {
    final AtomicBoolean isRequesting = new AtomicBoolean(false);
    private PendingIntent cachedPendingIntent;
    final AmbientPresenceController controller;

    AmbientPresenceController$ActivityRecognitionConnectionHandler(AmbientPresenceController controller) {
        this.controller = controller;
    }

    public void startActivityUpdates() {
        synchronized (controller.listeningForActivity) {
            // Start proceeds only when no update is registered and no request is in flight.
            // compareAndSet claims the request atomically, so concurrent callers enqueue at most
            // one task. isRequesting stays true after the task runs, and only stopActivityUpdates
            // clears it.
            if (!controller.listeningForActivity.get() && isRequesting.compareAndSet(false, true)) {
                enqueue(new GoogleApiClientWrapper$GoogleApiClientTask() {
                    @Override
                    public void execute(GoogleApiClient client) {
                        // The requested detection interval is 10 * 60 * 1000 = 600000 ms, ten
                        // minutes.
                        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(client, 10 * 60 * 1000L, getActivityPendingIntent());
                        controller.listeningForActivity.set(true);
                    }
                });
            }
        }
    }

    /**
     * Built once and reused, so the intent that removeActivityUpdates passes matches the
     * registered one. The type "request_type_activity" keeps it distinct from the location
     * handler's intent, which has the same target service and request code 0.
     */
    final PendingIntent getActivityPendingIntent() {
        if (cachedPendingIntent == null) {
            Intent i = new Intent(App.getContext(), AmbientPresenceIntentService.class);
            i.setType("request_type_activity");
            cachedPendingIntent = PendingIntent.getService(App.getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return cachedPendingIntent;
    }

    public void stopActivityUpdates() {
        enqueue(new GoogleApiClientWrapper$GoogleApiClientTask() {
            @Override
            public void execute(GoogleApiClient client) {
                ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(client, getActivityPendingIntent());
                // Clearing both flags lets a later startActivityUpdates pass its gate and register
                // again.
                isRequesting.set(false);
                controller.listeningForActivity.set(false);
            }
        });
    }
}
