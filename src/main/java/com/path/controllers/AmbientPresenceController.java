/*
 * Keeps an in-memory cache of ambient presences per jabber id and drives the ambient features from
 * the server settings. Presences are stored in a tree map, newest first, and each jid is indexed
 * to its current key. Each change is reported through the batching event controller. Settings
 * events call updateAmbientAlarm, which registers or cancels a repeating broadcast alarm and then
 * runs syncAmbientTypes. syncAmbientTypes starts or stops activity recognition, location updates
 * and the battery and music receivers, one call per ambient type. Transit activity events are
 * de-duplicated through two preferences before they are sent on through MessageController.
 */
package com.path.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.controllers.BasePreferencesController;
import com.path.base.events.user.FetchedCoverInfoEvent;
import com.path.base.events.user.PostedSettingsEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.jobs.JobManager;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.controllers.message.MessageController;
import com.path.events.FetchedSettingsEvent;
import com.path.events.ambient.AmbientTransitActivityUpdatedEvent;
import com.path.jobs.ambient.CacheTopPriorityAmbientPresenceJob;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.receivers.BatteryLevelReceiver;
import com.path.receivers.MusicReceiver;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.Messageable;
import com.path.server.path.response2.SettingsResponse;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AmbientPresenceController extends BasePreferencesController {
    public static final Integer PRESENCE_CACHE_LIMIT = 20;

    // Sorts cache keys in descending order.
    private final Comparator<String> keyComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            // The arguments are reversed, so keys sort in descending order. Keys begin with a
            // millisecond timestamp, so when the timestamps have the same number of digits,
            // "1400000000500@a" sorts before "1399999999000@b", which puts newer presences first.
            return rhs.compareTo(lhs);
        }
    };

    private final JobManager jobManager;
    final SettingsController settingsController;
    private MessageController messageController;

    /**
     * Both maps are read and written only while holding the presenceCache monitor. jidToCacheKey
     * holds each jid's current key, so a replacement can find and remove the old entry.
     */
    private final SortedMap<String, AmbientPresence> presenceCache = Maps.newTreeMap(keyComparator);
    private final Map<String, String> jidToCacheKey = Maps.newHashMap();

    /**
     * Null means no override. It matters only in hasAnyAmbientEnabled(true), where FALSE turns off
     * the battery ambient.
     */
    private Boolean lowBatteryOverride;

    /**
     * Counts cover-info and settings events; getUpdateCount exposes the total.
     */
    private AtomicInteger updateCount = new AtomicInteger();

    /**
     * The last dispatched activity type and its timestamp, which shouldDispatchActivity reads to
     * suppress repeats.
     */
    private final BasePreferencesController.PrefEnum<AmbientPresenceController$ActivityType> activityTypePref = new BasePreferencesController.PrefEnum<>(this,
            AmbientPresenceController$ActivityType.class, "currentActivityType", AmbientPresenceController$ActivityType.NONE);
    private final BasePreferencesController.PrefLong activityTypeTimestampPref = new BasePreferencesController.PrefLong(this, "currentActivityTypeTimestampMs", 0l);
    private final AmbientPresenceController$ActivityRecognitionConnectionHandler activityRecognitionHandler = new AmbientPresenceController$ActivityRecognitionConnectionHandler(this);
    private final AmbientPresenceController$LocationRecognitionConnectionHandler locationRecognitionHandler = new AmbientPresenceController$LocationRecognitionConnectionHandler(this);
    /**
     * Shared with the two connection handlers. They synchronize on these objects and set them when
     * updates are registered or removed.
     */
    final BasePreferencesController.PrefBoolean listeningForActivity = new BasePreferencesController.PrefBoolean(this, "isListeningForActivity", false);
    final BasePreferencesController.PrefBoolean listeningForLocation = new BasePreferencesController.PrefBoolean(this, "isListeningForLocation", false);
    private final AmbientPresenceController$AmbientPresenceUpdatedEventController updatedEventController = new AmbientPresenceController$AmbientPresenceUpdatedEventController();

    /**
     * Parses a timestamp given in (fractional) seconds into a Date.
     */
    public static Date parseTimestamp(String attr) {
        // Example: "1400000000.5" becomes 1400000000500.0, then 1400000000500 ms. Digits below a
        // millisecond are dropped by the floor, so "1.0009" gives 1000 ms.
        long millis = (long)Math.floor(Double.parseDouble(attr) * 1000);
        return new Date(millis);
    }

    /**
     * The inverse of parseTimestamp: 1400000000500 ms gives "1400000000.500".
     */
    public static String formatTime(long millis) {
        // BigDecimal.valueOf(millis, 3) shifts the decimal point three places left. toPlainString
        // avoids exponent form, so 5 gives "0.005".
        return BigDecimal.valueOf(millis, 3).toPlainString();
    }

    @Inject
    AmbientPresenceController(JobManager jobManager, SettingsController settingsController, UserSession userSession,
                              EventBus eventBus) {
        super(userSession, eventBus);
        this.jobManager = jobManager;
        this.settingsController = settingsController;
        // Registers for five event types, each handled by the matching onEvent overload below.
        eventBus.register(this, AmbientTransitActivityUpdatedEvent.class, FetchedCoverInfoEvent.class,
                UserLoggedOutEvent.class, PostedSettingsEvent.class, FetchedSettingsEvent.class);
        scheduleCacheJob(null);
    }


    @Override
    protected boolean isPersistenceEnabled() {
        return false;
    }

    @Override
    protected String getPreferenceName() {
        return "ambient_presence_controller";
    }

    @Override
    protected boolean isSyncEnabled() {
        return false;
    }

    private String buildCacheKey(String jid, AmbientPresence presence) {
        // Example: creation time 1400000000500 and jid "a@x" give "1400000000500@a@x". Appending
        // the jid keeps keys unique when two presences share a timestamp.
        return presence.getCreatedAtServerTime().getTime() + "@" + jid;
    }

    private String getCacheKey(String jid) {
        return jidToCacheKey.get(jid);
    }

    public void clearCache() {
        synchronized (presenceCache) {
            presenceCache.clear();
            jidToCacheKey.clear();
        }
    }

    /**
     * Caches the presence of the given jabber id, replacing any older entry.
     */
    public void cachePresence(String jid, AmbientPresence presence) {
        synchronized (presenceCache) {
            if (jid == null) {
                Ln.d("Trying to cache a null jabber id? :/");
                return;
            }


            // The old entry must be removed first because a new presence usually has a different
            // timestamp and so a different key. Without this step, the old entry would stay in
            // presenceCache.
            String oldKey = getCacheKey(jid);
            if (oldKey != null) {
                presenceCache.remove(oldKey);
                jidToCacheKey.remove(jid);
            }

            // A null presence only removes the jid's entry.
            if (presence != null) {
                String newKey = buildCacheKey(jid, presence);
                presenceCache.put(newKey, presence);
                jidToCacheKey.put(jid, newKey);
            }

            // The update is reported even when the entry was only removed. A null jid returns
            // earlier and reports nothing.
            updatedEventController.markPresenceUpdated(jid);
        }
    }

    /**
     * Replaces many entries under one lock and reports a single transit change, not per-jid
     * updates. Every value must be non-null, because buildCacheKey reads its server time.
     */
    public void cachePresences(Map<String, AmbientPresence> presenceMap) {
        synchronized (presenceCache) {
            for (Map.Entry<String, AmbientPresence> entry : presenceMap.entrySet()) {
                String jid = entry.getKey();
                AmbientPresence presence = entry.getValue();

                String oldKey = getCacheKey(jid);
                if (oldKey != null) {
                    // jidToCacheKey needs no removal here, because the put below overwrites the
                    // entry.
                    presenceCache.remove(oldKey);
                }

                String cacheKey = buildCacheKey(jid, presence);
                presenceCache.put(cacheKey, presence);
                jidToCacheKey.put(jid, cacheKey);
            }

            updatedEventController.markTransitUpdated();
        }
    }

    public void scheduleCacheJob(String jid) {
        jobManager.addJob(new CacheTopPriorityAmbientPresenceJob(jid));
    }

    public AmbientPresence getPresence(Messageable presentable) {
        String jid = presentable.getJabberId();
        return findPresence(jid);
    }

    public AmbientPresence getPresenceForJid(String jabberId) {
        return findPresence(jabberId);
    }

    /**
     * An expired presence is still returned, and a refresh job for that jid is queued. The job is
     * added outside the lock.
     */
    public AmbientPresence findPresence(String jabberId) {
        AmbientPresence presence;
        synchronized (presenceCache) {
            String cacheKey = getCacheKey(jabberId);
            if (cacheKey == null) {
                return null;
            }

            presence = presenceCache.get(cacheKey);
        }

        if (presence != null && presence.isExpired()) {
            jobManager.addJob(new CacheTopPriorityAmbientPresenceJob(jabberId));
        }

        return presence;
    }

    /**
     * Copies the values under the lock, newest first. At most one refresh job, with no jid, is
     * queued per call, at the first expired entry found. The caller gets a read-only view of that
     * copy.
     */
    public Collection<AmbientPresence> getAllPresences() {
        List<AmbientPresence> presences;
        synchronized (presenceCache) {
            presences = Lists.newArrayList(presenceCache.values());
        }
        for (AmbientPresence presence : presences) {
            if (presence != null && presence.isExpired()) {
                jobManager.addJob(new CacheTopPriorityAmbientPresenceJob());
                break;
            }
        }

        return Collections.unmodifiableCollection(presences);
    }

    /**
     * Clears the listening flags, so the handlers' gates will allow a new request.
     */
    public void resetActivityState() {
        listeningForLocation.clear();
        listeningForActivity.clear();
        activityTypePref.clear();
        activityTypeTimestampPref.clear();
    }

    /**
     * Returns true if ambient is accepted and at least one given type is enabled. OPEN_PLACE never
     * counts, and an empty argument list gives false.
     */
    public boolean isAmbientEnabled(AmbientType... types) {
        if (settingsController.isAmbientAccepted()) {
            for (AmbientType type : types) {
                if (settingsController.isAmbientEnabled(type) && type != AmbientType.OPEN_PLACE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * DRIVING, CYCLING and RUNNING share one recognition request. The handler's gate turns
     * repeated starts into no-ops.
     */
    private void startAmbientType(AmbientType type) {
        switch (type) {
            case DRIVING:
            case CYCLING:
            case RUNNING:
                activityRecognitionHandler.startActivityUpdates();
                break;
            case LOCATION:
                locationRecognitionHandler.startLocationUpdates();
                break;
            case BATTERY: {
                BatteryLevelReceiver.setEnabled(true);
                break;
            }
            case MUSIC: {
                MusicReceiver.setEnabled(true);
                break;
            }
            default:
                break;
        }
    }

    private void stopAmbientType(AmbientType type) {
        switch (type) {
            case DRIVING:
            case CYCLING:
            case RUNNING: {
                // Because the three activity types share one request, it is removed only when none
                // of them is still enabled. Example: if DRIVING is disabled but RUNNING is
                // enabled, updates keep running.
                boolean shouldStopService = !isAmbientEnabled(AmbientType.DRIVING, AmbientType.CYCLING, AmbientType.RUNNING);
                if (shouldStopService) {
                    activityRecognitionHandler.stopActivityUpdates();
                }
                break;
            }
            case LOCATION: {
                locationRecognitionHandler.stopLocationUpdates();
                break;
            }
            case BATTERY: {
                BatteryLevelReceiver.setEnabled(false);
                break;
            }
            case MUSIC: {
                MusicReceiver.setEnabled(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Default settings always give false. With lowBatteryRequested, battery counts as enabled
     * unless the server value or the override is explicitly FALSE, so null for both gives true.
     * Without it, only an explicit TRUE counts.
     */
    public boolean hasAnyAmbientEnabled(boolean lowBatteryRequested) {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) settingsController.getSettings(false);

        if (!settings.isDefaultSettings()) {
            SettingsResponse.Settings.AppSettings appSettings = settings.getAppSettings();

            boolean shouldServiceToBeRunning = Boolean.TRUE.equals(appSettings.getAmbientLocation())
                    || Boolean.TRUE.equals(appSettings.getAmbientTransit())
                    || Boolean.TRUE.equals(appSettings.getAmbientPresence())
                    || Boolean.TRUE.equals(appSettings.getAmbientMusic())
                    || Boolean.TRUE.equals(appSettings.getAmbientWorkout());

            boolean hasAmbientBatteryEnabled = lowBatteryRequested ? (!Boolean.FALSE.equals(appSettings.getAmbientLowBattery())) && !Boolean.FALSE.equals(lowBatteryOverride) : (Boolean.TRUE.equals(appSettings.getAmbientLowBattery()));

            return shouldServiceToBeRunning || hasAmbientBatteryEnabled;
        }

        return false;
    }

    public long getRecognitionIntervalMs() {
        // The alarm repeats every 19 * 60 * 1000 = 1140000 ms.
        return 19 * 60 * 1000L;
    }

    /**
     * Updates the repeating ambient alarm depending on whether the user turned on any of the ambient features.
     */
    public void updateAmbientAlarm() {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) settingsController.getSettings(false);

        // no settings from server yet.
        if (settings.isDefaultSettings()){
            return;
        }

        // Uses the permissive battery check, so an unset low-battery setting keeps the alarm
        // running.
        boolean aSingleRequestShouldBeRunning = hasAnyAmbientEnabled(true);
        // With FLAG_NO_CREATE, this returns the existing PendingIntent or null, which shows
        // whether the alarm is registered without creating it.
        PendingIntent pendingIntent = buildAlarmIntent(false);

        // alarm is set and should be, or is not set and should not be.
        if (pendingIntent != null && aSingleRequestShouldBeRunning || pendingIntent == null && !aSingleRequestShouldBeRunning) {
            syncAmbientTypes();
            return;
        }

        AlarmManager alarmManager = App.get(AlarmManager.class);

        if (!aSingleRequestShouldBeRunning) {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well makes later FLAG_NO_CREATE probes return null,
            // so the alarm reads as unset.
            pendingIntent.cancel();
            syncAmbientTypes();
        } else {
            // The alarm fires at once on elapsed-realtime time and then about every 19 minutes,
            // waking the device.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), getRecognitionIntervalMs(), buildAlarmIntent(true));
            syncAmbientTypes();
        }
    }

    private void syncAmbientTypes() {
        List<AmbientType> disabledTypes = Lists.newArrayList();
        // Each disabled type is taken back through the message controller.
        for (AmbientType type : AmbientType.values()) {
            // INVALID is skipped, so it is never started, stopped or cleared.
            if (type == AmbientType.INVALID)
                continue;
            if (isAmbientEnabled(type)) {
                startAmbientType(type);
            } else {
                disabledTypes.add(type);
                stopAmbientType(type);
            }
        }

        // Presences are cleared only after every type has been started or stopped.
        for (AmbientType type : disabledTypes) {
            getMessageController().clearAmbientPresence(type);
        }
    }

    public PendingIntent buildAlarmIntent(boolean construct) {
        // Both modes use the same action and request code 0, so they refer to one PendingIntent.
        // With construct false, the result is null when none exists.
        return PendingIntent.getBroadcast(App.getContext(), 0,
                new Intent("com.path.action.update_ambient"),
                construct ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_NO_CREATE);
    }

    public Boolean getLowBatteryOverride() {
        return lowBatteryOverride;
    }

    public void setLowBatteryOverride(boolean lowBatteryOverride) {
        this.lowBatteryOverride = lowBatteryOverride;
    }

    private boolean shouldDispatchActivity(AmbientPresenceController$ActivityType activityType) {
        if (activityType == null) return false;
        // Dispatch when the type changed or more than 900000 ms (15 minutes) have passed since the
        // stored timestamp. Example: DRIVING is stored at time t; DRIVING again at t+10min is
        // dropped, but at t+16min it is sent.
        return (activityType != activityTypePref.get() || System.currentTimeMillis() - activityTypeTimestampPref.get() > 15 * 60 * 1000L);
    }

    public void onEvent(AmbientTransitActivityUpdatedEvent event) {
        if (shouldDispatchActivity(event.getActivityType())) {
            activityTypePref.set(event.getActivityType());
            activityTypeTimestampPref.set(System.currentTimeMillis());
            // The type is stored before it is dispatched, so the next duplicate within 15 minutes
            // is suppressed.
            dispatchActivityType(activityTypePref.get());
        }
    }

    public void onEvent(FetchedCoverInfoEvent event) {
        updateCount.incrementAndGet();
    }

    @Override
    public void onEvent(UserLoggedOutEvent event) {
        // Logout drops all cached presences and the stored activity type. The listening flags are
        // left as they are.
        clearCache();
        activityTypePref.clear();
        activityTypeTimestampPref.clear();
    }

    public void onEvent(PostedSettingsEvent event) {
        if (event.isSuccessful()) {
            updateCount.incrementAndGet();
            updateAmbientAlarm();
        }
    }

    public void onEvent(FetchedSettingsEvent event) {
        updateCount.incrementAndGet();
        updateAmbientAlarm();
    }

    /**
     * Re-sends the stored type. The default, NONE, sends a null ambient.
     */
    public void resumeActivityTracking() {
        activityRecognitionHandler.startActivityUpdates();
        dispatchActivityType(activityTypePref.get());
    }

    final MessageController getMessageController() {
        if (messageController == null) {
            // Looked up on first use rather than injected in the constructor.
            messageController = App.get(MessageController.class);
        }

        return messageController;
    }

    public void dispatchActivityType(AmbientPresenceController$ActivityType activityType) {
        switch (activityType) {
            case DRIVING:
                getMessageController().sendAmbient(AmbientType.DRIVING);
                break;
            case CYCLING:
                getMessageController().sendAmbient(AmbientType.CYCLING);
                break;
            case RUNNING:
                getMessageController().sendAmbient(AmbientType.RUNNING);
                break;
            case NONE:
                // NONE is sent as a null ambient type.
                getMessageController().sendAmbient((AmbientType) null);
                break;
            default:
                break;
        }
    }

    public int getUpdateCount() {
        return updateCount.get();
    }
}
