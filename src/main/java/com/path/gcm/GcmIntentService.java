/*
 * Runs each push intent from GcmBroadcastReceiver on a worker thread, passes real messages to the
 * injected GcmNotifier and logs other GCM message types. isGcmErrorMessage separately sorts
 * registration error strings.
 */
package com.path.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.path.common.util.Ln;
import com.path.support.PDIIntentService;

import javax.inject.Inject;

/**
 * Handles the push messages that GcmBroadcastReceiver hands over, off the main thread.
 */
public class GcmIntentService extends PDIIntentService {
    @Inject GcmNotifier gcmNotifier;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * True for the error strings that GCM registration throws with, which no retry can mend.
     */
    public static boolean isGcmErrorMessage(String message) {
        // Null gives false; the match is exact and case-sensitive.
        return message != null && (message.equals("MISSING_SENDER")
                || message.equals("ACCOUNT_MISSING")
                || message.equals("AUTHENTICATION_FAILED")
                || message.equals("INVALID_SENDER")
                || message.equals("PHONE_REGISTRATION_ERROR")
                || message.equals("INVALID_PARAMETERS"));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
            // Intents with no extras are ignored, though the finally block still runs.
            if (extras == null || extras.isEmpty()) {
                return;
            }
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                gcmNotifier.onMessage(this, extras);
            } else {
                Ln.w("gcm message of type %s: %s", messageType, extras);
            }
        } finally {
            // Releases the wake lock that startWakefulService took; in finally, so an early return
            // or exception also releases it.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
