// Stand-in for Google Play services GCM (com.google.android.gms.gcm.GoogleCloudMessaging), which can't be had here.
// register() hands out a registration id; deliver() sends a message to an id that is registered, as the
// GCM service would: a RECEIVE broadcast to the app that holds the id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    /** registration id -> the app context that holds it */
    private static final Map<String, Context> registrations = new ConcurrentHashMap<String, Context>();
    private static final Map<String, String> senders = new ConcurrentHashMap<String, String>();

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null) {
            throw new IOException("MISSING_SENDER");
        }
        unregister();
        String registrationId = "standin-" + UUID.randomUUID();
        registrations.put(registrationId, context);
        senders.put(registrationId, senderIds[0]);
        return registrationId;
    }

    public void unregister() throws IOException {
        for (Map.Entry<String, Context> entry : registrations.entrySet()) {
            if (entry.getValue().getPackageName().equals(context.getPackageName())) {
                registrations.remove(entry.getKey());
                senders.remove(entry.getKey());
            }
        }
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }

    /** Sends a message to a registration id; false when no app holds that id. */
    public static boolean deliver(String registrationId, Bundle data) {
        Context target = registrationId == null ? null : registrations.get(registrationId);
        if (target == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(target.getPackageName());
        intent.putExtras(data);
        intent.putExtra("from", senders.get(registrationId));
        // The sender (GCM) holds the SEND permission that the app's receiver requires.
        target.sendBroadcast(intent);
        return true;
    }
}
