/*
 * Drives a pushed message through the app's receive path in Robolectric. It registers with
 * GoogleCloudMessaging using the sender id from GcmPrefs and delivers a bundle to that
 * registration id. It then lets the main looper run the receiver, runs the intent service that the
 * receiver started, and reads the resulting notification from the shadow NotificationManager.
 */
package com.path.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.path.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message pushed to the app's registration id reaches GcmBroadcastReceiver, then
 * GcmIntentService, and is shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushedMessageIsShownAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String registrationId = GoogleCloudMessaging.getInstance(app).register(App.get(GcmPrefs.class).getSenderId());
        Bundle message = new Bundle();
        message.putString("message", "Ann sent you a sticker");

        assertTrue(GoogleCloudMessaging.deliver(registrationId, message));
        // Runs the queued main-looper work so the receiver handles the delivery before the test
        // looks up the started service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent handOver = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), handOver.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the intent
        // service with the hand-over intent and handles it synchronously.
        Robolectric.buildIntentService(GcmIntentService.class, handOver).create().handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be shown, and its body text must be the bundle's message
        // string.
        assertEquals(1, shown.size());
        assertEquals("Ann sent you a sticker", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
