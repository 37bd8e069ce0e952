/*
 * Builds and posts chat message notifications, and carries out the replies chosen from their
 * buttons. createMessageNotification looks up the sender and fills a custom headline view through
 * createMessageHeadline. It then picks a sound or vibration and, on Jelly Bean and later, hands
 * the builder to createJellyNotification. That method adds a large icon, a Wear page of recent
 * messages, OK, voice-reply and map actions, and a big picture for sticker, photo, video or map
 * messages. Each action intent carries a message id and a SendMessageUri. handleLocalIntent reads
 * these back, sends the matching reply through MessageController and reposts the notification. The
 * "message previews" app setting gates the headline's OK button and every Jelly Bean extra.
 */
package com.path.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.path.R;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.util.BaseGoogleMapHelper;
import com.path.base.util.BaseRichNotificationUtil;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.GoogleAppHelper;
import com.path.base.util.MyMediaPlayer;
import com.path.base.util.Sounds;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.common.stickers.StickerProvider;
import com.path.common.util.CommonsViewUtils$DisplayDensityDpi;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.gcm.GcmNotifier$NotificationType;
import com.path.internaluri.InternalUri;
import com.path.internaluri.providers.ConversationUri;
import com.path.internaluri.providers.SendMessageUri;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.model.BaseMessageableModel;
import com.path.model.BaseUserModel;
import com.path.model.MessageModel;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Messageable$PictureSize;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.User;
import com.path.server.path.response2.SettingsResponse;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

/**
 * One injected instance serves the app, so the synchronized intent handlers below take turns on
 * it, and replies from notification actions are handled one at a time.
 */
@Singleton
public class PaperboyRichNotificationUtil extends BaseRichNotificationUtil {

    public static final int MESSAGE_NOTIFICATION_ID = 20093;
    /**
     * Height cap in dp for the big picture of photo, video and map messages; it is converted to
     * pixels for the current screen before the bitmap is loaded.
     */
    private static final int BIG_PICTURE_PHOTO_HEIGHT_LIMIT_DB = 192;
    /**
     * RemoteInput key for the Wear voice reply; handleLocalIntent reads the reply text from the
     * results bundle under this same key, so both sides must use this constant.
     */
    public static final String EXTRA_VOICE_REPLY = "extra_voice_reply";

    private static final List<GcmNotifier$NotificationType> SUPPORTED_TYPES = Lists.newArrayList(
            GcmNotifier$NotificationType.NEW_MOMENT,
            GcmNotifier$NotificationType.PERSON_TAGGED
    );

    @Inject
    public PaperboyRichNotificationUtil() {}

    /**
     * Fills the notification_headline RemoteViews with the sender photo, name, message preview,
     * time and an optional OK button. It inflates a new layout only when views is null; otherwise
     * it overwrites the given one.
     */
    protected RemoteViews createMessageHeadline(Context context, Messageable messageable, Message message, boolean moment, RemoteViews views) {

        Ln.d("creating message headline");

        if (views == null)
            views = new RemoteViews(context.getPackageName(), R.layout.notification_headline);
        long msgTime = message.getTimestamp().getTime();
        CharSequence summary = MessageController.getPreviewText(message);
        Ln.d("will get user photo");
        Bitmap userIcon = getMessageableBitmap(messageable, context);
        Ln.d("got user photo %s", userIcon != null);
        BaseViewHelper.setContent(views, R.id.notification_main_icon, userIcon);
        Ln.d("got icon for message");

        // The main icon has already been set to the null photo, so the app's notification icon
        // goes into the separate type-icon slot as a fallback.
        if (userIcon == null) {
            Ln.d("getting moment type icon");
            Bitmap typeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_notify);
            Ln.d("user photo could not be retrieved, use moment icon");
            if (typeIcon != null)
                BaseViewHelper.setContent(views, R.id.notification_type_icon, typeIcon);
        }
        BaseViewHelper.setContent(views, R.id.notification_title_inbox_style, messageable.getFullName());
        BaseViewHelper.setContent(views, R.id.notification_text_inbox_style, summary);
        views.setViewVisibility(R.id.notification_time, View.VISIBLE);
        views.setTextViewText(R.id.notification_time, DateFormat.format(getDateFormat(context), msgTime));
        // The OK button starts hidden, so it stays hidden when the previews setting is off and the
        // block below is skipped.
        views.setViewVisibility(R.id.notification_other, View.GONE);
        // quick OK reply button, only when message previews are enabled
        if (Boolean.TRUE.equals(((SettingsResponse.Settings) SettingsController.getInstance().getSettings(false)).getAppSettings().getMessagePreviewsEnabled())) {
            // OK is offered only in one-to-one user chats that aren't moments. On Jelly Bean and
            // later, map messages get a location action from createJellyNotification instead. For
            // example, a map message from a user shows OK on API 15 but not on API 18.
            if (messageable.getType() == Messageable$Type.USER && !moment && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || message.getExtensionType() != ExtensionType.MAP)) {
                views.setViewVisibility(R.id.notification_other, View.VISIBLE);
                views.setImageViewResource(R.id.notification_other, R.drawable.ic_notification_ok);
                // The tap intent carries the message id under "messageId" and an OK
                // SendMessageUri; handleLocalIntent needs both before it sends anything.
                views.setOnClickPendingIntent(R.id.notification_other, makeActionIntent(context, "messageId", message.getId(), (new SendMessageUri(message.getId(), ExtensionType.OK)).toString(), null));
            } else {
                views.setViewVisibility(R.id.notification_other, View.GONE);
            }
        }
        Ln.d("headline creation complete, returning");
        return views;
    }

    /**
     * A non-null messageType marks the call as a moment or reply refresh. That removes the
     * headline OK button, changes the sound choice and leaves out the Jelly Bean actions for user
     * chats. notId is the Android notification id, so posting again with the same id replaces the
     * earlier notification.
     */
    public void createMessageNotification(Context context, Message message, boolean fromGcm, ExtensionType messageType, int notId, boolean tickerTextOnly, boolean momentNotification) {
        Ln.d("creating message notification");
        Ln.d("notification id : %s", notId);
        boolean moment = messageType != null;
        NotificationManagerCompat notificationManager = App.get(NotificationManagerCompat.class);
        // The sender is found by the message's jabber id, and the result is used below with no
        // null check.
        Messageable messageable = App.get(BaseMessageableModel.class).getMessageable(message.getFromJabberId(), true, null);
        String name = firstNotBlank(messageable.getFullName(), "");
        CharSequence tickerText = MessageController.getNotificationText(messageable.getFirstName(), message);
        CharSequence contentText = MessageController.getPreviewText(message);
        Messageable$Type messageableType = messageable.getType();
        // The custom headline view and the standard title, ticker and text are both set. Tapping
        // opens the conversation through a ConversationUri with request code 4004.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContent(createMessageHeadline(context, messageable, message, moment, null))
                .setContentTitle(name)
                .setTicker(tickerText)
                .setContentText(contentText)
                .setWhen(message.getTimestamp().getTime())
                        .setSmallIcon(R.drawable.ic_stat_notify)
                        .setContentIntent(makeActivityIntent(context, 4004, (new ConversationUri(message.getConvId(), messageableType).toString()), true));

        // Only GCM pushes and moment-type refreshes make a sound or vibrate; a local rebuild with
        // no message type is posted silently.
        if (fromGcm || moment) {
            SettingsResponse.Settings settings = (SettingsResponse.Settings) SettingsController.getInstance().getSettings(false);
            switch (Sounds.getFeedback(settings)) {
                case SOUND:
                    Uri soundUri;
                    // The checks run in order: moment first, then moment-plus-ticker, then ticker
                    // only, then the plain message sound. handleLocalIntent always passes a type,
                    // so its refreshes take the first branch whatever the two flags say.
                    if (moment) {
                        soundUri = Sounds.getSoundUri(MessageController.soundResIdFor(messageType, true));
                    } else if (momentNotification && tickerTextOnly) {
                        soundUri = Sounds.getSoundUri(R.raw.moment_notification);
                    } else if (tickerTextOnly) {
                        soundUri = Sounds.getSoundUri(R.raw.moment_stacked_notification);
                    } else {
                        soundUri = Sounds.getSoundUri(R.raw.message_notification);
                    }
                    if (soundUri != null)
                        builder.setSound(soundUri);
                    break;
                // Vibration applies to plain messages only. The switch has no default, so any
                // other feedback mode adds neither sound nor vibration.
                case VIBRATE:
                    if (!moment) {
                        builder.setVibrate(Sounds.getVibrationPattern(settings));
                    }
            }
        }
        Notification notification;
        // Before Jelly Bean there is no big style or Wear support, so the builder is built as is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = createJellyNotification(context, messageable, message, builder, moment);
        }
        Ln.d("notification ready, will show");
        // Auto-cancel is added to the finished notification, so tapping it also dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        configureNotificationLight(notification);
        notificationManager.notify(notId, notification);
    }

    /**
     * Adds Jelly Bean and Wear extras to the builder and returns the built notification. It still
     * returns a plain build when run below Jelly Bean or when message previews are off.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected Notification createJellyNotification(Context context, Messageable messageable, Message message, NotificationCompat.Builder builder, boolean moment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        }

        if (!Boolean.TRUE.equals(((SettingsResponse.Settings) SettingsController.getInstance().getSettings(false)).getAppSettings().getMessagePreviewsEnabled())) {
            return builder.build();
        }

        // The medium sender photo becomes the large icon, and also the Wear background when the
        // message has no image.
        Bitmap userBitmap = loadBitmap(messageable.getPhotoUrl(Messageable$PictureSize.MEDIUM));
        builder.setLargeIcon(userBitmap);

        NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();

        // show a stack of recent messages as additional notifications on android wear
        List<Notification> additionalNotifications = Lists.newArrayList();
        // Up to 10 recent messages of the conversation are fetched; the stacked Wear page is built
        // only when there are at least two.
        List<Message> recentMessagesForConv = App.get(MessageModel.class).getRecentMessages(message.getConvId(), 10);
        if (recentMessagesForConv != null && recentMessagesForConv.size() > 1) {
            BaseMessageableModel messageableModel = App.get(BaseMessageableModel.class);
            Map<String, String> firstNameMap = Maps.newHashMap();
            // The cache is seeded with the sender so its name is not looked up again in the loop.
            firstNameMap.put(messageable.getId(), messageable.getFirstName());
            SpannableStringBuilder stackedNotificationText = new SpannableStringBuilder();
            for (Message m: recentMessagesForConv) {
                if (stackedNotificationText.length() > 0) {
                    stackedNotificationText.append("\n");
                }
                String jid = m.getFromJabberId();
                // If any sender in the list can't be resolved, the builder is set to null and the
                // loop stops, so no partial stack is shown.
                if (!firstNameMap.containsKey(jid)) {
                    Messageable mb = messageableModel.getMessageableOrNull(jid);
                    if (mb == null) {
                        stackedNotificationText = null;
                        break;
                    }
                    firstNameMap.put(jid, mb.getFirstName());
                }
                stackedNotificationText.append(firstNameMap.get(jid));
                // The bold span covers only the name just appended. For example, after "Ann hi\n"
                // (length 7), appending "Bob" gives length 10, so the span runs from 7 to 10.
                stackedNotificationText.setSpan(new StyleSpan(Typeface.BOLD), stackedNotificationText.length() - firstNameMap.get(jid).length(), stackedNotificationText.length(), 0);
                stackedNotificationText.append(" ");
                stackedNotificationText.append(m.getSummary());
            }
            if (stackedNotificationText != null) {
                Notification otherMessageNotification = new NotificationCompat.Builder(context)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(stackedNotificationText))
                        .build();
                additionalNotifications.add(otherMessageNotification);
            }
        }

        // add action buttons and determine notification background image
        String imageUrl = null;
        {
            // The location and OK actions apply only to one-to-one user chats that are not
            // moments. A map message also gets a phone action that sends a location back.
            if (!moment && messageable.getType() == Messageable$Type.USER) {
                if (message.getExtensionType() == ExtensionType.MAP) {
                    builder.addAction(
                            R.drawable.ic_notification_location,
                            "",
                            makeActionIntent(context, "messageId", message.getId(), (new SendMessageUri(message.getId(), ExtensionType.MAP)).toString(), null)
                    );
                }
                // OK is added to the Wear extender only; on the phone it lives in the headline
                // view built earlier.
                NotificationCompat.Action okAction = new NotificationCompat.Action.Builder(
                        R.drawable.ic_notification_ok,
                        context.getString(R.string.share_ok),
                        makeActionIntent(context, "messageId", message.getId(), (new SendMessageUri(message.getId(), ExtensionType.OK)).toString(), null)
                ).build();
                extender.addAction(okAction);
            }
            // Voice reply is offered for every message type; the spoken text comes back under
            // EXTRA_VOICE_REPLY in the TEXT branch of handleLocalIntent.
            RemoteInput remoteInput = new RemoteInput.Builder(EXTRA_VOICE_REPLY)
                    .setLabel(context.getText(R.string.chat_you))
                    .build();
            NotificationCompat.Action voiceAction = new NotificationCompat.Action.Builder(
                    R.drawable.ic_notification_action_reply,
                    context.getText(R.string.chat_you),
                    makeActionIntent(context, "messageId", message.getId(), (new SendMessageUri(message.getId(), ExtensionType.TEXT)).toString(), null)
            ).addRemoteInput(remoteInput).build();
            extender.addAction(voiceAction);

            // For sticker, photo, video and map messages the preview text is cleared so the
            // picture stands in for it. Every other type leaves imageUrl null.
            switch (message.getExtensionType()) {
                case STICKER:
                    imageUrl = message.getPayloadAsSticker().getScaledUrl(StickerProvider.StickerLocation.NOTIFICATION);
                    builder.setContentText(null);
                    break;
                case PHOTO:
                case VIDEO:
                    PhotoPayload payload = message.getPayloadAsPhoto();
                    CommonsViewUtils$DisplayDensityDpi dpi = BaseViewUtils.getDensityDpi();
                    // The first size the payload has is taken, in this order: the screen's density
                    // size, xhdpi, mdpi, hdpi, local preview, original, tiny preview. If none is
                    // found, imageUrl stays null and the plain layout is used.
                    PhotoPayload.Image image = payload.getFirstAvailable(PhotoPayload.densityDpiToPhotoPayloadSize(dpi), PhotoPayload.Size.xhdpi, PhotoPayload.Size.mdpi, PhotoPayload.Size.hdpi, PhotoPayload.Size.localPreview, PhotoPayload.Size.original, PhotoPayload.Size.tinyPreview);
                    if (image != null) {
                        imageUrl = image.getUrl();
                    }
                    builder.setContentText(null);
                    break;
                case MAP:
                    // The map image is requested square, with display width for both sides.
                    imageUrl = App.get(PaperboyGoogleMapHelper.class).getMapImageUrl(BaseViewUtils.getDisplayWidth(context), BaseViewUtils.getDisplayWidth(context), message.getPayloadAsMap().getPersonList(), BaseGoogleMapHelper.Channel.MESSAGE_LOCATION_NOTIFICATION);
                    builder.setContentText(null);
                    break;
            }
        }

        // build notification
        Notification notification;
        // With no image, the sender photo is the Wear background and the stacked page is still
        // attached.
        if (StringUtils.isBlank(imageUrl)) {
            extender.setBackground(userBitmap);
            extender.addPages(additionalNotifications);
            notification = extender.extend(builder).build();
        } else {
            Bitmap bigPhotoBitmap;
            if (message.getExtensionType() == ExtensionType.STICKER) {
                // If the sticker bitmap fails to load, the method returns at once with the pages
                // attached but no background or big picture.
                bigPhotoBitmap = createStickerBitmap(imageUrl, message.getPayloadAsSticker().getPackId());
                if (bigPhotoBitmap == null) {
                    extender.addPages(additionalNotifications);
                    return extender.extend(builder).build();
                }
            } else {
                // Photos and maps load at most display width by the 192 dp cap.
                int pictureHeightLimitPx = BaseViewUtils.dipToPx(App.getContext(), BIG_PICTURE_PHOTO_HEIGHT_LIMIT_DB);
                bigPhotoBitmap = loadBitmap(imageUrl, BaseViewUtils.getDisplayWidth(App.getContext()), pictureHeightLimitPx);
            }
            if (bigPhotoBitmap == null) {
                extender.addPages(additionalNotifications);
                notification = extender.extend(builder).build();
            } else {
                // For maps, an "open in Google Maps" action is built from the payload person
                // returned for the current user's id. The name shown on the map is that user's
                // first name when the user model knows them.
                if (message.getExtensionType() == ExtensionType.MAP) {
                    String myUserId = App.get(UserSession.class).getUserId();
                    MapPayload.Person lastSelfSharingPerson =
                            message.getPayloadAsMap()
                                    .getLastPerson(myUserId);
                    String personName = null;
                    {
                        BaseUserModel userModel = BaseUserModel.getUserModel();
                        User person = userModel.getById(lastSelfSharingPerson.getPersonId());
                        if (person != null) {
                            personName = person.getFirstName();
                        }
                    }
                    Uri mapUrl = GoogleAppHelper.buildMapUri(
                            lastSelfSharingPerson.getLatitude(),
                            lastSelfSharingPerson.getLongitude(),
                            null, personName,
                            GoogleAppHelper.defaultZoom
                    );

                    // buildMapUri can give null, and then neither map action is added.
                    if (mapUrl != null) {
                        // The Wear and phone map actions open the same view intent with request
                        // code 200 and differ only in icon.
                        NotificationCompat.Action mapAction = new NotificationCompat.Action(
                                R.drawable.ic_notification_wear_map,
                                context.getString(R.string.show_on_google_maps),
                                PendingIntent.getActivity(context, 200, new Intent(Intent.ACTION_VIEW, mapUrl), 0)
                        );

                        // show the map action on the phone notification
                        builder.addAction(new NotificationCompat.Action(
                                R.drawable.ic_notification_action_show_map,
                                context.getString(R.string.show_on_google_maps),
                                PendingIntent.getActivity(context, 200, new Intent(Intent.ACTION_VIEW, mapUrl), 0)
                        ));

                        // and a real action for android wear
                        extender.addAction(mapAction);
                    }
                }
                // Photos and videos add a background-only page at the front of the Wear pages and
                // keep the sender photo off the background. Maps and stickers use the loaded
                // picture as the main Wear background.
                switch (message.getExtensionType()) {
                    case VIDEO:
                    case PHOTO:
                        NotificationCompat.WearableExtender secondaryWearableExtender = new NotificationCompat.WearableExtender();
                        secondaryWearableExtender.setHintShowBackgroundOnly(true);
                        additionalNotifications.add(0, new NotificationCompat.Builder(context).extend(secondaryWearableExtender).build());
                        break;
                    case MAP:
                    default:
                        extender.setBackground(bigPhotoBitmap);
                        break;
                }
                extender.addPages(additionalNotifications);
                NotificationCompat.Builder infoBuilder = extender.extend(builder);
                // The Wear-extended builder is wrapped in a big-picture style, so the phone shows
                // the loaded bitmap expanded.
                notification = new NotificationCompat.BigPictureStyle(infoBuilder)
                        .bigPicture(bigPhotoBitmap)
                        .build();
            }
        }

        return notification;
    }

    /**
     * Runs when a notification action fires. It resolves the message from the "messageId" extra
     * and parses the "uri" extra as a SendMessageUri. Nothing is sent unless the URI parses, the
     * message exists and the URI has a type.
     */
    @Override
    public synchronized void handleLocalIntent(Context context, Intent localIntent) {
        String uri = localIntent.getStringExtra("uri");
        String messageId = localIntent.getStringExtra("messageId");
        localIntent.getStringExtra("message");
        Message message = null;
        if (messageId != null) {
            message = MessageModel.getInstance().getById(messageId);
        }
        SendMessageUri sendMessageUri = InternalUri.safeParse(uri, SendMessageUri.class);

        if (sendMessageUri != null) {
            MyMediaPlayer displayPlayer = App.get(MyMediaPlayer.class);
            if (message != null && sendMessageUri.getMessageType() != null) {
                try {
                    MessageController messageController = App.get(MessageController.class);
                    switch (sendMessageUri.getMessageType()) {
                        case MAP:
                            messageController.sendMessageWithLocation(message.getConvId(), message);
                            break;
                        case OK:
                            messageController.sendOk(message.getConvId());
                            break;
                        case TEXT:
                            // A TEXT action is answered only when the intent holds RemoteInput
                            // results with non-empty text. With no text nothing is sent, but the
                            // notification is still refreshed.
                            Bundle resultsFromIntent = RemoteInput.getResultsFromIntent(localIntent);
                            if (resultsFromIntent != null) {
                                CharSequence inputString = resultsFromIntent.getCharSequence(EXTRA_VOICE_REPLY, "");
                                if (!StringUtils.isEmpty(inputString)) {
                                    messageController.sendTextReply(message.getConvId(), inputString.toString());
                                }
                            }
                    }
                    // The notification is reposted with the conversation id as its notification id
                    // and the reply's type. That makes it a moment refresh: no OK button, and the
                    // sound is chosen by soundResIdFor.
                    createMessageNotification(context, message, false, sendMessageUri.getMessageType(), message.getConvId().intValue(), true, false);
                } catch (Throwable t) {
                    Ln.e(t, "error while updating chat message notification ");
                }
            }
        }
    }

    /**
     * External intents are never handled here: this always returns false and never runs the
     * callback.
     */
    @Override
    public synchronized boolean handleExternalIntent(Context context, Intent externalIntent, Runnable callback) {
        return false;
    }
}
