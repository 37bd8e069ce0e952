/*
 * Shared notification helpers for subclasses that handle incoming intents. loadBitmap fetches
 * images through HttpDiskCache and blocks on a latch until the cache answers. It can also shrink
 * the result to fit a bounding box, and the photo and sticker builders both rely on it. The
 * createSimpleNotification overloads funnel into one method that takes ids from a static counter,
 * posts the notification and can schedule cancelSimpleNotification. The other methods build
 * broadcast or activity PendingIntents, choose a clock format, set LED behaviour, and show or
 * remove the video-processing and upload-error notifications.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import com.path.base.App;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.BaseEntryPointActivity$UriType;
import com.path.base.receivers.RichNotificationClickReceiver;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.util.network.HttpDiskCache$BitmapHttpCacheListener;
import com.path.common.DisableProguard;
import com.path.common.util.Ln;
import com.path.gcm.GcmNotifier$NotificationType;
import com.path.internaluri.InternalUriProvider;
import com.path.model.StickerPackModel;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Messageable$PictureSize;
import com.path.server.path.model2.StickerPack;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public abstract class BaseRichNotificationUtil implements DisableProguard {

    protected static final String RICH_NOTIFICATION_CLICK_ACTION = "com.path.action.rich_notification_click";
    protected static final String DATE_FORMAT_24 = "k:mm";
    protected static final String DATE_FORMAT_12 = "h:mm aa";
    protected static final String SET_IMAGE_RESOURCE = "setImageResource";
    /**
     * A fixed id derived from a constant string, so a repeated upload error replaces the earlier
     * notification instead of stacking.
     */
    public static final int ERROR_UPLOAD_NOTIFICATION_ID = "error_upload".hashCode();
    /**
     * Shared by every instance and safe across threads; incrementAndGet makes the first simple
     * notification id 1001.
     */
    private static final AtomicInteger simpleNotificationId = new AtomicInteger(1000);
    /**
     * Seconds that loadBitmap waits for the cache before giving up.
     */
    protected static final int DOWNLOAD_WAIT_LIMIT = 45;

    public static final long SIMPLE_NOTIFICATION_SUGGESTED_TIMEOUT = 5000;
    public static final int CONVERSATION_REQUEST_CODE = 4004;

    @Inject
    public BaseRichNotificationUtil() { }

    public abstract boolean handleExternalIntent(Context context, Intent intent, Runnable dismissKeyguard);
    public abstract void handleLocalIntent(Context context, Intent intent);

    /**
     * The width dimension is passed as both width and height, so the photo is shrunk to fit a
     * square of that many pixels; the float dimension is truncated by the int cast.
     */
    protected Bitmap getMessageableBitmap(Messageable messageable, Context context) {
        int radius = (int) context.getResources().getDimension(R.dimen.notification_user_photo_width);
        return loadBitmap(messageable.getPhotoUrl(Messageable$PictureSize.MEDIUM), radius, radius);
    }

    /**
     * Returns the first argument that is not null, empty or whitespace; returns null when every
     * argument is blank or none is given.
     */
    protected static String firstNotBlank(String ... strings) {
        for (String s: strings) if (StringUtils.isNotBlank(s)) return s;
        return null;
    }

    protected Bitmap loadBitmap(final String url) {
        return loadBitmap(url, null, null);
    }

    /**
     * Blocks the calling thread for up to DOWNLOAD_WAIT_LIMIT seconds. Returns null for a blank
     * url, or when no bitmap arrives in time.
     */
    protected Bitmap loadBitmap(final String url, Integer width, Integer height) {
        if (StringUtils.isBlank(url)) return null;

        // The holder lets the anonymous callback hand its bitmap back through a final reference.
        // It also serves as the lock around that write.
        final BitmapListener listener = new BitmapListener();
        final CountDownLatch latch = new CountDownLatch(1);
        HttpDiskCache cache = App.getService(HttpDiskCache.class);
        cache.getDrawable(url, null, false, new HttpDiskCache$BitmapHttpCacheListener() {
            @Override
            public boolean accepts(String url, String id) {
                return true;
            }

            @Override
            public void onLoaded(String url, String id, Bitmap bitmap, File file) {
                synchronized (listener) {
                    listener.bitmap = bitmap;
                    latch.countDown();
                }
            }
        });

        try {
            // The timeout result is ignored. On a timeout or an interrupt, listener.bitmap is
            // simply whatever has arrived so far, possibly null.
            latch.await(DOWNLOAD_WAIT_LIMIT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Ln.e(e);
        }

        // With no bounds at all, the bitmap comes back unscaled.
        if (listener.bitmap == null || width == null && height == null) return listener.bitmap;

        try {
            // Scaling only ever shrinks. Example: a 200x100 bitmap with width 50 and height null
            // gives widthScale 0.25 and heightScale 1.0, so the scale is 0.25 and the output is
            // 50x25.
            float widthScale = width == null || listener.bitmap.getWidth() <= width ? 1.0f : (float) width / listener.bitmap.getWidth();
            float heightScale = height == null || listener.bitmap.getHeight() <= height ? 1.0f : (float) height / listener.bitmap.getHeight();
            float scale = Math.min(widthScale, heightScale);
            if (scale >= 1.0f) return listener.bitmap;

            Bitmap tempBitmap = Bitmap.createScaledBitmap(listener.bitmap,
                    Math.round(scale * listener.bitmap.getWidth()),
                    Math.round(scale * listener.bitmap.getHeight()),
                    true);
            if (tempBitmap != null) listener.bitmap = tempBitmap;
        } catch (final Throwable e) {
            Ln.e(e, "error while trying to scale bitmap for notification", new Object[0]);
        }
        return listener.bitmap;
    }

    protected PendingIntent makeActionIntent(final Context context, final String sender, final Serializable senderId,
                                             String uri, String message) {
        return makeActionIntent(context, sender, senderId, uri, message, false);
    }

    /**
     * Builds a broadcast to RichNotificationClickReceiver. The sender string is used as the extra
     * key for senderId. The uri is also set as the intent data, so intents for different uris are
     * distinct PendingIntents even though request code 200 is shared. FLAG_CANCEL_CURRENT replaces
     * any matching earlier PendingIntent, so only the newest one stays valid.
     */
    protected PendingIntent makeActionIntent(final Context context, final String sender, final Serializable senderId,
                                             String uri, String message, boolean openOnClick) {
        Intent intent = new Intent(context, RichNotificationClickReceiver.class);
        intent.setAction(RICH_NOTIFICATION_CLICK_ACTION);
        intent.putExtra("uri", uri);
        intent.putExtra(sender, senderId);

        if (StringUtils.isNotBlank(message)) {
            intent.putExtra("message", message);
        }

        if (openOnClick && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }

        intent.setData(Uri.parse(uri));
        return PendingIntent.getBroadcast(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
    /**
     * FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, and FLAG_ONE_SHOT
     * makes it usable for a single launch.
     */
    protected PendingIntent makeActivityIntent(final Context context, int requestCode, String url, boolean openOnClick) {
        Intent notificationIntent = BaseEntryPointActivity.intentForNotification(context, url, BaseEntryPointActivity$UriType.LOCAL, null);
        if (openOnClick && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }
        return PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Picks the 24-hour or 12-hour pattern according to the device clock setting that
     * get24HourMode reads.
     */
    protected String getDateFormat(Context context) {
        return get24HourMode(context) ? DATE_FORMAT_24 : DATE_FORMAT_12;
    }

    protected boolean get24HourMode(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     *
     * @param titleStringId resolvable string resource id
     * @param contentStringId resolvable string resource id
     * @return notification id
     */
    public int createSimpleNotification(int titleStringId, int contentStringId) {
        return createSimpleNotification(App.getAppContext(), titleStringId, contentStringId, null, null);
    }

    /**
     *
     * @param titleStringId resolvable string resource id
     * @param contentStringId resolvable string resource id
     * @param timeout
     * @return notification id
     */
    public int createSimpleNotification(int titleStringId, int contentStringId, Long timeout) {
        return createSimpleNotification(App.getAppContext(), titleStringId, contentStringId, null, timeout);
    }

    /**
     *
     * @param titleStringId resolvable string resource id
     * @param contentStringId resolvable string resource id
     * @param timeout
     * @return notification id
     */
    public int createSimpleNotification(int titleStringId, int contentStringId, InternalUriProvider targetUri, Long timeout) {
        return createSimpleNotification(App.getAppContext(), titleStringId, contentStringId, targetUri, timeout);
    }

    /**
     *
     * @param titleStringId resolvable string resource id
     * @param contentStringId resolvable string resource id
     * @param timeout
     * @return notification id
     */
    public int createSimpleNotification(Context context, int titleStringId, int contentStringId, InternalUriProvider targetUri, Long timeout) {
        return createSimpleNotification(context, titleStringId, context.getString(contentStringId), targetUri, timeout);
    }

    /**
     * The id is taken before anything is built and is returned even if posting fails. Callers can
     * therefore always hand it to cancelSimpleNotification.
     */
    public int createSimpleNotification(Context context, int titleStringId, String content, InternalUriProvider targetUri, Long timeout) {
        final int incrementAndGet = simpleNotificationId.incrementAndGet();
        Intent intent = BaseEntryPointActivity.intentForSimpleNotification(context,
                targetUri == null ? null : targetUri.toString(),
                BaseEntryPointActivity$UriType.LOCAL,
                GcmNotifier$NotificationType.GENERIC);
        // The request code is constant. With FLAG_UPDATE_CURRENT, any earlier simple-notification
        // PendingIntent that matches is reused with its extras overwritten.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                R.id.simple_notifications,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(titleStringId))
                .setContentText(content)
                .setTicker(content)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_notify_path)
                .setContentIntent(pendingIntent).build();

        try {
            // Posting failures are logged, not thrown; the timeout below is still scheduled.
            App.getService(NotificationManager.class).notify(incrementAndGet, notification);
        } catch (Throwable e) {
            Ln.e(e, "error while creating notification %s %s", context.getString(titleStringId), content);
        }

        // With a null timeout the notification stays until the user dismisses or taps it
        // (auto-cancel). Otherwise the cancel is posted to the main thread after the delay.
        if (timeout != null) {
            ThreadUtil.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelSimpleNotification(incrementAndGet);
                }
            }, timeout);
        }

        return incrementAndGet;
    }

    public void cancelSimpleNotification(int notificationId) {
        try {
            App.getService(NotificationManager.class).cancel(notificationId);
        } catch (Throwable e) {
            Ln.e(e, "error while cancelling notification with id %s", notificationId);
        }
    }

    /**
     * Green LED, blinking 600 ms on and 1000 ms off.
     */
    protected void configureNotificationLight(Notification notification) {
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 600; //Set led blink
        notification.ledOffMS = 1000; //Set led blink
    }


    /**
     * Centres the sticker on a square cut from its pack background. Example: a 100x80 sticker
     * gives a 250x250 canvas (2.5 times the larger side) and padding of 75 horizontally and 85
     * vertically. The background is loaded with a height of at most 250; its top-left square,
     * min(height, 250) on a side, is stretched over the whole canvas. Returns null when the
     * sticker, the pack or the background is missing. RGB_565 has no alpha channel, so transparent
     * sticker areas show the background.
     */
    protected Bitmap createStickerBitmap(String stickerImageFile, String packId) {
        Bitmap stickerBitmap = loadBitmap(stickerImageFile);
        if (stickerBitmap == null) return null;

        int stickerImageWidth = Math.round(Math.max(stickerBitmap.getWidth(), stickerBitmap.getHeight()) * 2.5f);
        int stickerImageHeight = stickerImageWidth;

        StickerPack stickerPack = StickerPackModel.getInstance().getModelSafe(packId);
        Bitmap packBackgroundBitmap = stickerPack != null
                ? loadBitmap(stickerPack.getFullBackgroundUrl(), null, stickerImageWidth)
                : null;

        if (stickerPack == null || packBackgroundBitmap==null) return null;
        int backgroundCropSize = Math.min(packBackgroundBitmap.getHeight(), stickerImageHeight);
        int horizontalPadding = (stickerImageWidth - stickerBitmap.getWidth()) / 2;
        int verticalPadding = (stickerImageHeight- stickerBitmap.getHeight()) / 2;
        final Bitmap bitmap = Bitmap.createBitmap(stickerImageWidth, stickerImageHeight, Bitmap.Config.RGB_565);
        if (bitmap == null) return null;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(packBackgroundBitmap, new Rect(0, 0, backgroundCropSize, backgroundCropSize), new Rect(0, 0, stickerImageWidth, stickerImageHeight), null);
        canvas.drawBitmap(stickerBitmap, null, new Rect(horizontalPadding, verticalPadding, horizontalPadding + stickerBitmap.getWidth(), verticalPadding + stickerBitmap.getHeight()), null);
        return bitmap;
    }

    public void showProcessingVideoNotification(Context context, Uri moment) {
        // The id comes from the Uri hash, so removeProcessingVideoNotification with an equal Uri
        // cancels the same notification.
        int notificationId = moment.hashCode();
        PendingIntent emptyPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String contentStr = context.getString(R.string.notify_postprocessing_video_content);
        String tickerStr = context.getString(R.string.notify_postprocessing_video_ticker);
        Notification notification = new Notification(R.drawable.ic_stat_notify_path, tickerStr, System.currentTimeMillis());
        // Marked ongoing so the user cannot swipe it away. Tapping fires an empty intent.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.setLatestEventInfo(context, context.getString(R.string.notify_postprocessing_video_ticker), contentStr, emptyPendingIntent);

        notificationManager.notify(notificationId, notification);
    }

    public void removeProcessingVideoNotification(Uri moment) {
        int notificationId = moment.hashCode();
        cancelSimpleNotification(notificationId);
    }

    /**
     * Uses the fixed ERROR_UPLOAD_NOTIFICATION_ID, so each call replaces the previous error
     * notification; it clears itself when tapped.
     */
    public void showGenericUploadErrorNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.ic_stat_notify_path, context.getString(R.string.error_notification_upload_ticker), System.currentTimeMillis());

        PendingIntent emptyPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        notification.setLatestEventInfo(context, context.getString(R.string.error_notification_upload_title), context.getString(R.string.error_notification_upload_content), emptyPendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(ERROR_UPLOAD_NOTIFICATION_ID, notification);
    }

    /**
     * Mutable holder that the cache callback in loadBitmap writes into.
     */
    public static class BitmapListener {
        Bitmap bitmap;

        protected BitmapListener() { }
    }
}
