/*
 * Sends app analytics events to Mixpanel and to the A/B-test controller. Each track call builds a
 * property object and passes it to doWork. doWork drops DISABLED events, picks distinct_id from
 * the event's id type, and parks deferrable user events in a queue until flushDeferredEvents. It
 * then either sends at once or hands the event to a SendMixpanelEventJob. sendToProviders first
 * advances the NUX sign-up step list, sending default events for skipped steps, then routes by
 * event type. Super properties, the people profile, the daily-open streak and the device id are
 * kept up to date through a lazily built Mixpanel client and an analytics preferences file.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.path.abtesting.AbTestController;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.Environment;
import com.path.base.PathPreferenceManager;
import com.path.base.UserSession;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.mixpanel.SendMixpanelDeferredEventsJob;
import com.path.base.jobs.mixpanel.SendMixpanelEventJob;
import com.path.base.jobs.mixpanel.UpdateMixpanelDailyUsageDataJob;
import com.path.base.jobs.mixpanel.UpdateMixpanelSupersJob;
import com.path.common.util.Ln;
import com.path.common.util.bugs.CrashlyticsWrapper;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.facebook.FacebookHandler;
import com.path.gcm.GcmPrefs;
import com.path.model.BaseMessageableModel;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.User;
import com.path.server.path.response2.BaseSettingsResponse;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Injected as a singleton, so the deferred queue, NUX step list, cached ids and Mixpanel client
 * are shared by every caller across threads.
 */
@Singleton
public class AnalyticsReporter {
    /**
     * Global switch read in doWork and again in sendToProviders. When it is false, events are
     * dropped before any id is added.
     */
    public static boolean enabled = true;

    private App app;
    private GcmPrefs gcmPrefs;
    private BaseSettingsController settingsController;
    @Inject AbTestController abTestController;
    private final JobManager jobManager;
    private final BaseUserModel userModel;
    UserSession userSession;
    private BaseWebServiceClient webServiceClient;

    private SharedPreferences preferences = null;
    /**
     * Memory copy of the last recorded app open. Null means read it again from preferences, and
     * logout forces that so the next user's key is used.
     */
    private Date lastAppOpenDate;
    private String deviceId;
    /**
     * Last id passed to the people identify call, so identifyUser calls it again only when the id
     * changes.
     */
    private String cachedDistinctId = null;

    private MixpanelAPI mixpanelApi;
    /**
     * Guards the lazy creation of mixpanelApi and the flush in onActivityStopped.
     */
    private final Object mixpanelLock = new Object();

    /**
     * Starts from the build and log settings, but createMixpanel overwrites it from
     * Environment.isDebug alone when the client is first built.
     */
    private static boolean debugTracking = Environment.isDebug() && Ln.isDebugEnabled();
    /**
     * Reset in onAppActivated; onAppDeactivated measures the session length from it.
     */
    private long sessionStartNanos = System.nanoTime();
    /**
     * Computed once from whether a push token is stored, then reused for every later
     * super-property build.
     */
    private Boolean pushNotificationsEnabled;
    /**
     * Replaced with a fresh queue on each flush, after which the old queue is drained.
     */
    private ConcurrentLinkedQueue<AnalyticsReporter$DeferredEvent> deferredEvents;
    /**
     * Serialises flushes so two callers cannot drain the same queue.
     */
    private final Object deferredLock = new Object();
    /**
     * Guards nuxPendingEvents while it advances. Java monitors are reentrant, and advanceNuxFlow
     * relies on that when a default event re-enters it on the same thread.
     */
    private final Object nuxLock = new Object();
    /**
     * Attached as source to each NUX event while set, and cleared on logout.
     */
    private AnalyticsReporter$SignupSource signupSource;

    public static AnalyticsReporter getInstance() {
        return App.getComponent(AnalyticsReporter.class);
    }

    /**
     * Subscribes to login and logout events, fixes the device id, and queues a super-property
     * update during construction.
     */
    @Inject
    public AnalyticsReporter(BaseSettingsController settingsController, JobManager jobManager, BaseUserModel userModel, UserSession userSession, EventBus eventBus, GcmPrefs gcmPrefs, BaseWebServiceClient webServiceClient) {
        this.settingsController = settingsController;
        this.jobManager = jobManager;
        this.userModel = userModel;
        this.app = App.getInstance();
        this.userSession = userSession;
        this.gcmPrefs = gcmPrefs;
        this.webServiceClient = webServiceClient;
        this.deferredEvents = new ConcurrentLinkedQueue<AnalyticsReporter$DeferredEvent>();
        eventBus.register(this, UserLoggedOutEvent.class, UserLoggedInEvent.class);
        initDeviceId(app);
        scheduleSuperPropertiesUpdate();
    }

    public void setSignupSource(AnalyticsReporter$SignupSource signupSource) {
        this.signupSource = signupSource;
    }

    /**
     * Tracks LogOut, then clears the signup source and the cached open date so the next session
     * starts fresh. It also queues a super-property refresh for the logged-out state.
     */
    public void onEvent(UserLoggedOutEvent event) {
        trackEvent(AnalyticsReporter$Event.LogOut);
        setSignupSource(null);
        lastAppOpenDate = null;
        scheduleSuperPropertiesUpdate();
    }

    /**
     * Keeps consecutive_daily_app_open in the Mixpanel people profile of a logged-in user. Opens
     * within 30 minutes (1800000 ms) or on the same calendar day change nothing. A gap over 48
     * hours (172800000 ms), or a last open before yesterday, resets the streak to 1, and a last
     * open dated yesterday adds 1. Example: last open day 100 at 23:50, now day 101 at 00:30, 40
     * minutes apart. That passes the 30-minute check, the days differ and yesterday is day 100, so
     * the streak grows. Every counted open is recorded.
     */
    public void trackDailyAppOpen() {
        // The client is fetched before the login check, so it gets created even when the method
        // returns early.
        MixpanelAPI mPeopleMixpanel = getMixpanel();
        if (userSession == null || !userSession.isLoggedIn())
            return;
        // Aligns the people distinct id with the current user before any profile value is written.
        identifyUser();

        Date lastAppOpenDate = getLastAppOpenDate();
        if (lastAppOpenDate == null) {
            // No open was ever recorded under this key, so the streak starts at 1.
            recordAppOpen(mPeopleMixpanel);
            mPeopleMixpanel.getPeople().set("consecutive_daily_app_open", 1);
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastAppOpenDate.getTime();

        if (timeDiff < 1800000) {
            // near enough to not care
            return;
        } else if (timeDiff > 172800000) {
            // over 2 days, break
            mPeopleMixpanel.getPeople().set("consecutive_daily_app_open", 1);
            recordAppOpen(mPeopleMixpanel);
            return;
        }
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(currentTime);
        Calendar prevCal = Calendar.getInstance();
        prevCal.setTime(lastAppOpenDate);
        if (currentCal.get(Calendar.DAY_OF_YEAR) == prevCal.get(Calendar.DAY_OF_YEAR)) {
            // same day, ignore
            return;
        }

        // Yesterday is derived from now, so it keeps now's time of day, and the final check
        // compares that exact time.
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.setTimeInMillis(currentCal.getTimeInMillis());
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);

        if (yesterdayCal.get(Calendar.DAY_OF_YEAR) == prevCal.get(Calendar.DAY_OF_YEAR)) {
            // it was yesterday, continue the streak
            mPeopleMixpanel.getPeople().increment("consecutive_daily_app_open", 1d);
            recordAppOpen(mPeopleMixpanel);
            return;
        }
        // Example: last open day 100 at 10:00, now day 102 at 09:00, 47 hours apart. That is under
        // the 48-hour cutoff and not the same day, and yesterday is day 101. Day 101 at 09:00 is
        // after the last open, so the streak restarts.
        if (yesterdayCal.getTimeInMillis() > lastAppOpenDate.getTime()) {
            // last open was before yesterday, start a new streak
            mPeopleMixpanel.getPeople().set("consecutive_daily_app_open", 1);
            recordAppOpen(mPeopleMixpanel);
            return;
        }
    }

    /**
     * Uses a per-user key once a user id is known, otherwise a shared key, so different accounts
     * on one device keep separate open dates.
     */
    private String getAppOpenKey() {
        if (userSession != null && StringUtils.isNotBlank(userSession.getUserId())) {
            return userSession.getUserId() + "_app_open";
        }
        return "app_open";
    }

    /**
     * Commits the time to preferences before touching the profile, so getLastAppOpenDate finds it
     * even after a restart. It then refreshes the memory copy and the last_app_open date.
     */
    private void recordAppOpen(MixpanelAPI mPeopleMixpanel) {
        long time = System.currentTimeMillis();
        getSharedPreferences().edit().putLong(getAppOpenKey(), time).commit();
        mPeopleMixpanel.getPeople().increment("daily_app_open", 1d);
        lastAppOpenDate = new Date(time);
        mPeopleMixpanel.getPeople().set("last_app_open", DateFormat.format("Y-MM-dd", lastAppOpenDate).toString());
    }

    /**
     * A stored -1 marks a missing value and yields null, which trackDailyAppOpen treats as a first
     * open.
     */
    private Date getLastAppOpenDate() {

        if (lastAppOpenDate != null) {
            return lastAppOpenDate;
        }

        long time = getSharedPreferences().getLong(getAppOpenKey(), -1);
        if (time == -1) {
            return null;
        }
        lastAppOpenDate = new Date(time);
        return lastAppOpenDate;
    }

    public void initialize(Context context) {}

    /**
     * Skips null input and views of the user's own id, and sends the via value as the source
     * property.
     */
    public void trackPersonViewed(String fromId, String via) {
        if (fromId == null || via == null)
            return;
        String selfId = UserSession.getInstance().getUserId();
        if (selfId == null || selfId.equals(fromId))
            return;
        track(AnalyticsReporter$Event.PersonViewTapped, "source", via);
    }

    /**
     * The public forms never send immediately: doWork runs with now false, so the event is handed
     * to the job manager.
     */
    public void trackEvent(final AnalyticsReporter$Event event) {
        trackEvent(event, (JSONObject)null);
    }

    public void trackEvent(AnalyticsReporter$Event event, JSONObject properties) {
        trackEvent(event, properties, false);
    }

    private void trackEvent(AnalyticsReporter$Event event, JSONObject properties, boolean now) {
        doWork(event, properties, null, now);
    }

    private boolean isTrackingDisabled(AnalyticsReporter$Event event) {
        return event.distinctIdType == AnalyticsReporter$DistinctIdType.DISABLED;
    }

    /**
     * Final dispatch step, reached from doWork with now true. The properties must not be null,
     * since they are written and printed here, and doWork ensures that. NUX bookkeeping runs
     * before the send, so default events for skipped steps leave ahead of this one. A suffix is
     * joined with an underscore, so CardWasViewed with suffix top is sent as CardWasViewed_top.
     */
    public void sendToProviders(AnalyticsReporter$Event event, JSONObject properties, String eventSuffix) {
        MixpanelAPI api = getMixpanel();
        if (event == AnalyticsReporter$Event.UserAccountCreated) {
            startNuxFlow();
        } else if (event.name().startsWith("NUX")) {
            advanceNuxFlow(event);
        }

        String eventName = StringUtils.isBlank(eventSuffix) ? event.name() : event.name() + "_" + eventSuffix;
        // NUX events carry the signup source code when one was set.
        if (event.name().startsWith("NUX") && signupSource != null) {
            JsonUtil.put(properties, "source", signupSource.trackingCode);
        }

        // In debug tracking the event is tagged test=1 and logged as JSON indented by five spaces.
        if (debugTracking) {
            JsonUtil.put(properties, "test", "1");
            try {
                Ln.d("tracking event %s\n %s", eventName, properties.toString(5));
            } catch (JSONException e) {
                Ln.e("error while deserializing tracking json");
            }
        }
        // Added to every sent event: 1 when debug logging is on, otherwise 0.
        JsonUtil.put(properties, "debuggable", Ln.isDebugEnabled() ? 1 : 0);
        if (enabled) {
            try {
                // Both provider calls share one try, so if Mixpanel throws, abTestController.track
                // is skipped for this event. The catch also keeps the error from reaching the
                // caller, such as the loop in flushDeferredEvents.
                if (event.eventType != AnalyticsReporter$Event$EventType.AB_TEST) api.track(eventName, properties);
                if (event.eventType != AnalyticsReporter$Event$EventType.ANALYTICS) abTestController.track(eventName, properties);
            } catch (Throwable e) {
                Ln.e(e, "error while calling mpmetrics track");
            }
        } else {
            Ln.d("will not track this because tracking is disabled, event: %s", eventName);
        }
        // In debug tracking, each event is pushed out at once instead of waiting in Mixpanel's
        // queue.
        if (debugTracking) {
            api.flush();
        }
    }

    /**
     * Shared path for every track call and for deferred flushes. It fills in missing properties
     * without overwriting any the caller set. A caller-supplied distinct_id skips the id-type
     * switch entirely, including the deferral and drop rules. With now false the finished
     * properties go to a SendMixpanelEventJob; with now true they are sent on the calling thread.
     */
    private void doWork(AnalyticsReporter$Event event, JSONObject properties, String eventSuffix, boolean now) {
        if (!enabled || isTrackingDisabled(event)) {
            Ln.d("dropping disabled event %s", event.name());
            return;
        }

        String userId;

        // Null properties become an empty object so every later put has a target.
        if (properties == null) {
            properties = new JSONObject();
        }

        userId = userSession.getUserId();
        if (!properties.has("distinct_id")) {
            switch (event.distinctIdType) {
                case DISABLED:
                    return;
                case USER_ID:
                    if (!StringUtils.isBlank(userId)) {
                        JsonUtil.put(properties, "distinct_id", userId);
                        if (!properties.has("user_id")) {
                            JsonUtil.put(properties, "user_id", userId);
                        }
                    } else if (event.defer) {
                        Ln.e("deferring event %s because it requires a user and we don't have a user yet", event.name());
                        deferEvent(event, properties, eventSuffix);
                        return;
                    } else {
                        Ln.e("dropping event %s because it requires a user and we don't have a user", event.name());
                        String message = "dropping event " + event.name() + " because it requires a user and we don't have a user";
                        ErrorReporting.report(message);
                        return;
                    }
                    break;
                case DEVICE_ID:
                    // Uses the device id that initDeviceId fixed at construction.
                    JsonUtil.put(properties, "distinct_id", deviceId);
                    break;
                default:
                    String errorMessage = "unknown event distinct id type for event " + event.name() + ", " +
                            "cannot dispatch. distinct id type:" + event.distinctIdType.name();
                    if (Environment.isDebug()) {
                        throw new RuntimeException(errorMessage);
                    } else {
                        ErrorReporting.report(errorMessage);
                    }
                    break;
            }
        }
        // Example: a USER_ID event without a kind gets distinct_id_kind = user_id.
        if (!properties.has("distinct_id_kind")) {
            JsonUtil.put(properties, "distinct_id_kind", event.distinctIdType.getTrackingName());
        }
        if (!properties.has("app")) {
            JsonUtil.put(properties, "app", webServiceClient.getAppId());
        }

        if (now) {
            sendToProviders(event, properties, eventSuffix);
        } else {
            jobManager.addJob(new SendMixpanelEventJob(event, properties, eventSuffix));
        }
    }

    private void deferEvent(AnalyticsReporter$Event event, JSONObject properties, String eventSuffix) {
        deferredEvents.add(new AnalyticsReporter$DeferredEvent(event, properties, eventSuffix));
    }

    /**
     * Runs each deferred event through doWork with now true, after markDelayed adds event_delayed.
     * The queue is first swapped for a new one under deferredLock. Any event that still lacks a
     * user id and defers again therefore lands in the new queue, not in the one being drained.
     */
    public void flushDeferredEvents() {
        synchronized (deferredLock) {
            if (deferredEvents.size() > 0) {
                ConcurrentLinkedQueue<AnalyticsReporter$DeferredEvent> toSend = deferredEvents;
                deferredEvents = new ConcurrentLinkedQueue<AnalyticsReporter$DeferredEvent>();
                for (AnalyticsReporter$DeferredEvent deferredEvent : toSend) {
                    deferredEvent.markDelayed();
                    doWork(deferredEvent.event, deferredEvent.properties, deferredEvent.eventSuffix, true);
                }
            }
        }
    }

    /**
     * Expected order of the 13 sign-up steps. The friends displayed and completed steps each
     * appear twice, and advanceNuxFlow consumes entries from the front.
     */
    public static final AnalyticsReporter$Event[] nuxEventSequence = {AnalyticsReporter$Event.NUXSignUpOrLoginDisplayed,
            AnalyticsReporter$Event.NUXSignUpOrLoginButton, AnalyticsReporter$Event.NUXSignUpCardDisplayed, AnalyticsReporter$Event.NUXSignUpCardCompleted,
            AnalyticsReporter$Event.NUXFriendsDisplayed, AnalyticsReporter$Event.NUXFriendsCompleted, AnalyticsReporter$Event.NUXFriendsDisplayed,
            AnalyticsReporter$Event.NUXInviteConfirmModal, AnalyticsReporter$Event.NUXFriendsCompleted, AnalyticsReporter$Event.NUXLifeImporterDisplayed,
            AnalyticsReporter$Event.NUXLifeImporterCompleted, AnalyticsReporter$Event.NUXDoneButtonClicked, AnalyticsReporter$Event.NUXFinished };

    /**
     * Null until startNuxFlow copies the sequence. Only startNuxFlow assigns it in this class, so
     * a second start keeps the current progress.
     */
    private List<AnalyticsReporter$Event> nuxPendingEvents;

    public void startNuxFlow() {
        if (nuxPendingEvents == null) {
            nuxPendingEvents = Lists.newArrayList(nuxEventSequence);
        }
    }

    /**
     * When an event in the pending list arrives, every step ahead of it is sent as a default and
     * removed, and then the event's own first copy is removed. Events not pending return at once.
     * Example, full list, NUXSignUpCardDisplayed arrives: NUXSignUpOrLoginDisplayed is DISABLED,
     * so its default is dropped and this loop removes it. NUXSignUpOrLoginButton's default reaches
     * sendToProviders, which re-enters here under the same lock and removes it. Finally
     * NUXSignUpCardDisplayed itself is removed.
     */
    private void advanceNuxFlow(AnalyticsReporter$Event event) {
        synchronized (nuxLock) {
            if (nuxPendingEvents == null || nuxPendingEvents.size() < 1 || !nuxPendingEvents.contains(event)) return;
            AnalyticsReporter$Event head;
            while ((head = nuxPendingEvents.get(0)) != event) {
                sendDefaultNuxEvent(head);
                // A default event that reaches sendToProviders removes itself through the nested
                // call. Removing the head unconditionally here would then drop the next step as
                // well.
                if (nuxPendingEvents.get(0) == head) {
                    nuxPendingEvents.remove(0);
                }
            }
            // List.remove(Object) drops only the first match, so a step listed twice stays pending
            // for its second pass.
            nuxPendingEvents.remove(event);
        }
    }

    /**
     * Defaults use trackImmediately so they reach the providers, and the step list, before the
     * event that skipped them. Counts default to 0 and import flags to false.
     */
    private void sendDefaultNuxEvent(AnalyticsReporter$Event event) {
        Ln.d("sending default nux event %s", event);
        switch (event) {
            case NUXFamilyDisplayed:
                trackImmediately(event, "family", 0);
                break;
            case NUXFamilyCompleted:
                trackImmediately(event, "family_invitations_sent", 0, "email_invitations_sent", 0, "sms_invitations_sent", 0, "facebook_invitations_sent", 0);
                break;
            case NUXFriendsDisplayed:
                trackImmediately(event, "friends", 0);
                break;
            case NUXFriendsCompleted:
                trackImmediately(event, "friend_invitations_sent", 0, "friend_requests_sent", 0, "email_invitations_sent", 0, "sms_invitations_sent", 0, "facebook_invitations_sent", 0);
                break;
            case NUXInvitationsCompleted:
                trackImmediately(event, "confirmed_invites", 0);
                break;
            case NUXLifeImporterCompleted:
                trackImmediately(event, "facebook_imported", false, "instagram_imported", false, "foursquare_imported", false);
                break;
            default:
                trackImmediately(event);
                break;
        }

    }

    /**
     * Params alternate keys and values; for example, track(event, "source", "feed") sends
     * {"source":"feed"}. The event is queued through the job manager.
     */
    public void track(final AnalyticsReporter$Event event, Object... params) {
        buildAndTrack(event, false, params);
    }

    /**
     * Same as track, but the event is sent on the calling thread.
     */
    public void trackImmediately(final AnalyticsReporter$Event event, Object... params) {
        buildAndTrack(event, true, params);
    }

    /**
     * An odd number of params makes params[i + 1] throw ArrayIndexOutOfBoundsException, and a
     * non-String key throws ClassCastException. Neither is caught here. Only a JSONException is
     * caught, and it skips just that pair.
     */
    private void buildAndTrack(AnalyticsReporter$Event event, boolean now, Object... params) {
        JSONObject properties = new JSONObject();

        int paramCount = params.length;
        for(int i = 0; i < paramCount; i = i + 2) {
            try {
                properties.put((String)params[i], params[i + 1]);
            } catch (JSONException e) {
                Ln.e(e, "invalid key value list in track event ");
            }
        }

        trackEvent(event, properties, now);
    }

    /**
     * Queues a daily-usage update, restarts the session clock that onAppDeactivated reads, and
     * tracks the activation.
     */
    public void onAppActivated() {
        jobManager.addJob(new UpdateMixpanelDailyUsageDataJob());
        sessionStartNanos = System.nanoTime();
        trackEvent(AnalyticsReporter$Event.ApplicationDidBecomeActive);
    }

    /**
     * On login, queues the job for the deferred events that were waiting for a user id.
     */
    public void onEvent(UserLoggedInEvent event) {
        jobManager.addJob(new SendMixpanelDeferredEventsJob());
    }

    public void onAppDeactivated() {
        // Integer division truncates, so a 125.9-second session is sent as duration 125.
        long secondsInSession = (System.nanoTime() - sessionStartNanos) / 1000000000L;
        track(AnalyticsReporter$Event.ApplicationDeactivated, "duration", secondsInSession);
    }

    /**
     * Sends what Mixpanel has queued when a screen leaves view, so that little waits in memory
     * if the process is then killed.
     */
    public void onActivityStopped(Activity activity) {
        synchronized (mixpanelLock) {
            // Never creates the client, so nothing is flushed if none has been built yet.
            if (mixpanelApi != null) {
                mixpanelApi.flush();
            }
        }
    }

    public void scheduleSuperPropertiesUpdate() {
        jobManager.addJob(new UpdateMixpanelSupersJob());
    }

    /**
     * Created on first use under mixpanelLock, so concurrent callers share one client.
     */
    private MixpanelAPI getMixpanel() {
        synchronized (mixpanelLock) {
            if (mixpanelApi == null) {
                mixpanelApi = createMixpanel();
            }
            return mixpanelApi;
        }
    }

    /**
     * Picks the debug or release project and, in debug builds, logs each post. It also resets the
     * static debugTracking flag to match the build.
     */
    private static MixpanelAPI createMixpanel() {
        MixpanelAPI mixpanelAPI;
        if (Environment.isDebug()) {
            debugTracking = true;
            mixpanelAPI = MixpanelAPI.getInstance(App.getInstance(), "YOUR_MIXPANEL_DEBUG_TOKEN");
            mixpanelAPI.logPosts();
        } else {
            debugTracking = false;
            mixpanelAPI = MixpanelAPI.getInstance(App.getInstance(), "YOUR_MIXPANEL_RELEASE_TOKEN");
        }
        return mixpanelAPI;
    }

    /**
     * Rebuilds the super-property set from the session and the server features. Queued events are
     * flushed and the old super properties cleared. Then the user is identified, the people
     * profile updated and the new set registered. A failure in that block is only logged, which
     * leaves the client with cleared super properties.
     */
    public void updateSuperProperties() {
        MixpanelAPI mixpanelAPI = getMixpanel();
        Ln.d("updating mpmetric super properties");
        Features features = settingsController.getSettings(false).getFeatures();
        JSONObject superProps = buildSuperProperties(userSession, features);

        mixpanelAPI.flush();
        mixpanelAPI.clearSuperProperties();

        try {
            Ln.d("setting super properties to: \n%s", superProps.toString(5));
            identifyUser();
            updatePeopleProfile(superProps);
            mixpanelAPI.registerSuperProperties(superProps);
        } catch (Throwable t) {
            Ln.e(t, "error while setting mpmetrics properties %s", t.getMessage());
        }

        // The crash reporter receives the user id and name, and any failure there is ignored.
        try {
            CrashlyticsWrapper.setUserIdentifier(userSession.getUserId(), userSession.getUsername());
        } catch (Throwable t) {
        }
    }

    /**
     * For a logged-in user, copies every super property into the people profile, adds creation
     * time, chat id, friend counts and a positive moment count, then queues a daily-usage update.
     * When logged out it clears the people identity with identify(null).
     */
    private void updatePeopleProfile(JSONObject superProps) {
        MixpanelAPI mapi = getMixpanel();
        if (userSession != null && !StringUtils.isBlank(userSession.getUserId())) {
            mapi.identify(userSession.getUserId());
            JSONObject profile;
            if (superProps == null) {
                profile = new JSONObject();
            } else {
                try {
                    // Copies the named keys into a new object, so the profile additions below
                    // leave superProps unchanged before it is registered afterwards.
                    profile = new JSONObject(superProps, JsonUtil.getNames(superProps));
                } catch (JSONException e) {
                    ErrorReporting.report(e);
                    e.printStackTrace();
                    profile = new JSONObject();
                }
            }
            // The user id yields a creation time in seconds, which is multiplied by 1000 for the
            // millisecond-based formatter.
            JsonUtil.put(profile, "$created", DateFormat.format("Y-MM-dd HH:mm", User.getCreatedTimestampFromUserId(userSession.getUserId()) * 1000L).toString());
            BaseMessageableModel chatModel = App.getComponent(BaseMessageableModel.class);
            String jabberId = chatModel.getSelfJabberId();
            if (StringUtils.isNotBlank(jabberId)) {
                JsonUtil.put(profile, "jabberId", jabberId);
            }
            JsonUtil.put(profile, "friend_count", userModel.getFriendCount());
            JsonUtil.put(profile, "friend_count_two_way", userModel.countFriends());

            int selfMomentCount = userSession.getNumMoments();
            // A moment count of zero or less is left out of the profile.
            if (selfMomentCount > 0) {
                JsonUtil.put(profile, "moment_count", selfMomentCount);
            }

            mapi.getPeople().set(profile);
            jobManager.addJob(new UpdateMixpanelDailyUsageDataJob());
        } else {
            mapi.identify(null);
        }
    }

    /**
     * Builds the properties Mixpanel attaches to later events: ids when logged in, app version,
     * device and OS, locale, market, carrier, settings flags, gender, photo flag and flattened
     * feature flags.
     */
    private JSONObject buildSuperProperties(UserSession session, Features features) {
        JSONObject jsonObject = new JSONObject();
        String userId = session.getUserId();
        if (StringUtils.isNotBlank(userId)) {
            JsonUtil.put(jsonObject, "distinct_id", userId);
            JsonUtil.put(jsonObject, "user_id", userId);
        }
        PackageInfo info = null;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            Ln.e(e, "could not get package info while trying to set mixpanel preferences");
        }
        // Stays undefined when package info cannot be read, and feeds both client_version and
        // version.
        String version = "undefined";
        if (info != null) {
            version = info.versionName;
        }
        JsonUtil.put(jsonObject, "client_version", "android/" + version);
        JsonUtil.put(jsonObject, "device", Build.MODEL);
        JsonUtil.put(jsonObject, "platform", "android");
        JsonUtil.put(jsonObject, "os_version", Build.VERSION.RELEASE);
        JsonUtil.put(jsonObject, "version", version);
        try {
            JsonUtil.put(jsonObject, "facebook_connect", FacebookHandler.isSessionOpen());
        } catch (Throwable e) {
            Ln.e(e, "error while setting fb_connect super params");
        }

        String localeName = Locale.getDefault().toString();
        // A blank default locale falls back to en_US.
        if (StringUtils.isBlank(localeName)) {
            localeName = "en_US";
        }
        JsonUtil.put(jsonObject, "locale", localeName);
        JsonUtil.put(jsonObject, "app_market", app.getString(R.string.app_market));

        // Any failure in the telephony lookup is logged, and the carrier fields are then left out.
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                JsonUtil.put(jsonObject, "Carrier", tm.getNetworkOperatorName());
                JsonUtil.put(jsonObject, "phone_type", getPhoneTypeName(tm));
            }
        } catch (Throwable t) {
            Ln.e(t, "could not attach carrier settings");
        }
        JsonUtil.put(jsonObject, "location_services_enabled", settingsController.isLocationEnabled());
        // Computed once per instance, so a push token registered later does not change the value
        // sent.
        if (pushNotificationsEnabled == null) {
            pushNotificationsEnabled = StringUtils.isNotBlank(gcmPrefs.getToken());
        }
        JsonUtil.put(jsonObject, "push_notifications_enabled", pushNotificationsEnabled.booleanValue());
        User.Gender gender = session.getGender();
        if (gender == null) {
            gender = User.Gender.unspecified;
        }
        JsonUtil.put(jsonObject, "gender", gender.name());

        Boolean hasPhoto = session.getHasPhoto();
        // Sent as the string 1 or 0, and a null flag counts as no photo.
        JsonUtil.put(jsonObject, "profile_photo_set", hasPhoto != null && hasPhoto.booleanValue() ? "1" : "0");

        addFeatureProperties(jsonObject, features);

        return jsonObject;
    }

    /**
     * When no features are given, the cached settings are read again. A flatten failure is logged,
     * and the other properties are still returned.
     */
    private void addFeatureProperties(JSONObject jsonObject, Features features) {
        if (features == null) {
            BaseSettingsResponse.BaseSettings settings = settingsController.getSettings(false);
            if (settings != null) {
                features = settings.getFeatures();
            }
        }
        if (features != null) {
            try {
                JsonUtil.flattenAndAddFields(features, jsonObject);
            } catch (Throwable t) {
                Ln.e(t);
            }
        }
    }


    /**
     * Maps the telephony phone type constant to a short label; any other value gives null.
     */
    private String getPhoneTypeName(TelephonyManager tm) {
        String result = null;
        switch (tm.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                result = "cdma";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                result = "gsm";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                result = "sip";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                result = "none";
                break;
            default:
                result = null;
                break;
        }

        return result;
    }

    /**
     * Opened once and reused. It holds the app-open times and the fallback device id.
     */
    private SharedPreferences getSharedPreferences() {
        if (preferences == null) {
            preferences = PathPreferenceManager.getInstance(app).getPreferences("analytics_preferences");
        }
        return preferences;
    }

    /**
     * Prefers ANDROID_ID. If that is blank, it reuses a stored id, or else generates 32 random
     * letters and commits them so the id survives restarts.
     */
    public void initDeviceId(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isNotBlank(deviceId)) {
            SharedPreferences sharedPreferences = getSharedPreferences();
            deviceId = sharedPreferences.getString("device_id", null);
            if (!StringUtils.isNotBlank(deviceId)) {
                deviceId = generateDeviceId();
                sharedPreferences.edit().putString("device_id", deviceId).commit();
            }
        }
    }

    /**
     * Returns the cached id if there is one. Otherwise it re-reads ANDROID_ID and, if that is
     * blank, returns the stored id without generating a new one.
     */
    public String getDeviceId(Context context) {

        if (deviceId != null) {
            return deviceId;
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isNotBlank(deviceId)) {
            return deviceId;
        }

        return getSharedPreferences().getString("device_id", null);
    }
    private String generateDeviceId() {
        return RandomStringUtils.random(32, true, false);
    }

    /**
     * Sets the Mixpanel people distinct id to the user id when logged in, otherwise to the device
     * id. On first use it seeds the cache from people_distinct_id in Mixpanel's own preferences
     * file. When none is stored there, a waiting_array over 30000 characters is deleted. identify
     * is called only when the id differs from the cached one.
     */
    public void identifyUser() {
        if (TextUtils.isEmpty(this.cachedDistinctId)) {
            SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("com.mixpanel.android.mpmetrics.MixpanelAPI_" + (Environment.isDebug() ? "YOUR_MIXPANEL_DEBUG_TOKEN" : "YOUR_MIXPANEL_RELEASE_TOKEN"), 0);
            String currentPersonDistinctId = sharedPreferences.getString("people_distinct_id", null);
            if (!TextUtils.isEmpty(currentPersonDistinctId)) {
                this.cachedDistinctId = currentPersonDistinctId;

            } else {

                String waitingArray = sharedPreferences.getString("waiting_array", null);

                if (Environment.isDebug()) {
                    Ln.d("waiting_array length : %d", waitingArray == null ? 0 : waitingArray.length());
                }
                // drop an oversized queue of pending people updates
                if (!TextUtils.isEmpty(waitingArray) && waitingArray.length() > 30000) {
                    sharedPreferences.edit().remove("waiting_array").commit();
                    Ln.d("pending waiting_array removed (length : %d)", waitingArray.length());
                }
            }
        }
        String distinctId = userSession != null && userSession.isLoggedIn() ? userSession.getUserId() : deviceId;
        if (!TextUtils.isEmpty(distinctId) && !TextUtils.equals(distinctId, this.cachedDistinctId)) {
            this.cachedDistinctId = distinctId;
            getMixpanel().getPeople().identify(distinctId);
            Ln.d("user %s identified", distinctId);
        }
    }
}
