// Stand-in for Google Play services (com.google.android.gms.location.ActivityRecognitionApi), which can't be had here.
// It reports only the activities that a test or the start command hands to report().
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityRecognitionApi {
    private final Map<PendingIntent, Context> requests = new ConcurrentHashMap<PendingIntent, Context>();

    ActivityRecognitionApi() {
    }

    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent) {
        requests.put(callbackIntent, client.getContext());
    }

    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        requests.remove(callbackIntent);
    }

    /** Hands a detection result to every pending request. */
    public void report(ActivityRecognitionResult result) {
        for (Map.Entry<PendingIntent, Context> request : requests.entrySet()) {
            try {
                request.getKey().send(request.getValue(), 0, new Intent().putExtra(ActivityRecognitionResult.EXTRA, result));
            } catch (PendingIntent.CanceledException e) {
                requests.remove(request.getKey());
            }
        }
    }
}
