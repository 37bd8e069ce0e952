/*
 * Handles each incoming push bundle. It first asks MessageController to refresh the unread count.
 * Then, when the "message" text is not blank, it builds an intent from the "url" and "activity"
 * values and posts one notification under a fixed id. The "title" value is used when it is
 * present, and the app name otherwise.
 */
package com.path.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.path.base.R;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.BaseEntryPointActivity$UriType;
import com.path.controllers.message.MessageController;

import org.apache.commons.lang3.StringUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows a push message as a notification that opens its link, and refreshes the unread count so
 * the app's badge follows. A message without text only refreshes the count.
 */
@Singleton
public class PaperboyGcmNotifier implements GcmNotifier {
    /**
     * Serves as both the notification id and the PendingIntent request code, so each push replaces
     * the notification on screen and, with FLAG_UPDATE_CURRENT, the extras of the earlier intent.
     */
    static final int PUSH_NOTIFICATION_ID = 20094;

    private final NotificationManagerCompat notificationManager;
    private final MessageController messageController;

    @Inject
    public PaperboyGcmNotifier(NotificationManagerCompat notificationManager, MessageController messageController) {
        this.notificationManager = notificationManager;
        this.messageController = messageController;
    }

    @Override
    public void onMessage(Context context, Bundle message) {
        // Runs before the blank check, so a push without text still updates the count.
        messageController.refreshUnreadCount();
        String text = message.getString("message");
        if (StringUtils.isBlank(text)) {
            return;
        }
        // The "activity" key selects the notification type, which is passed on with the server
        // URL.
        GcmNotifier$NotificationType type = GcmNotifier$NotificationType.fromVal(message.getString("activity"));
        Intent intent = BaseEntryPointActivity.intentForNotification(context, message.getString("url"), BaseEntryPointActivity$UriType.SERVER, type);
        PendingIntent contentIntent = PendingIntent.getActivity(context, PUSH_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = message.getString("title");
        // setAutoCancel removes the notification once it is tapped.
        notificationManager.notify(PUSH_NOTIFICATION_ID, new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify_message)
                .setContentTitle(StringUtils.isBlank(title) ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
