/*
 * Application subclass that, on creation, builds a reflection-based injector, routes the shared
 * Injector agent to it, registers internal uri providers and posts a sticky initialization event.
 * Its many static lookups, all aliases of a few calls, go through one static instance and its
 * DIMaster. That instance must be attached, and for lookups onCreate must have built the injector,
 * before any of them is used. It also keeps the foreground flag, one location listener with its
 * last fix, and the list of emails used to log in, stored in permanent preferences.
 */
package com.path.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.path.PathCustomDIAgent;
import com.path.base.authentication.AuthenticatorHelper;
import com.path.base.events.application.AppInitializationCompletedEvent;
import com.path.base.events.application.AppInvisibleEvent;
import com.path.base.events.application.AppVisibleEvent;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.exceptions.ServerResponseException;
import com.path.base.prefs.BuildPrefs;
import com.path.common.util.CommonsEnvironment;
import com.path.common.util.Ln;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.di.Injector;
import com.path.di.library.DIMaster;
import com.path.di.library.InjectViewProvider;
import com.path.internaluri.InternalUri;
import com.path.internaluri.providers.AnnouncementUri;
import com.path.internaluri.providers.ConversationByNodeIdUri;
import com.path.internaluri.providers.InstallKirbyUri;
import com.path.internaluri.providers.MediaUri;
import com.path.internaluri.providers.NotificationsUri;
import com.path.internaluri.providers.PlaceUri;
import com.path.internaluri.providers.PremiumSubscribedPopupUri;
import com.path.internaluri.providers.PremiumSubscriptionPopupUri;
import com.path.internaluri.providers.app.LaunchAppScreenUri;
import com.path.internaluri.providers.messages.MessageableUri;
import com.path.internaluri.providers.shop.ShopUri;
import com.path.internaluri.providers.users.UserUri;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.server.path.response2.AuthResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * The application: holds the injector, the process and foreground state, the location updates and
 * the emails used to log in before. Subclasses add their uri providers and their injector.
 */
public class App extends Application {
    /**
     * Set in attachBaseContext and again in onCreate. Until then, every static accessor returns
     * null, and the lookups that dereference it throw NullPointerException.
     */
    private static App instance;
    /**
     * Preference key whose value holds the known emails joined by newlines, oldest first.
     */
    private static final String KNOWN_EMAILS = "known_emails";

    private DIMaster diMaster;
    /**
     * The first eight characters of a random UUID, which are its leading eight hex digits before
     * the first hyphen. A new one is made each time the process creates the app.
     */
    private final String sessionId = UUID.randomUUID().toString().substring(0, 8);
    /**
     * Volatile, so a read from any thread sees the latest value written by onAppForegrounded or
     * onAppBackgrounded.
     */
    private volatile boolean foreground;
    /**
     * Written by the listener on the main looper, and taken as the starting candidate in
     * getLastKnownLocation.
     */
    private Location lastLocation;
    /**
     * At most one listener is registered at a time, because requestLocationUpdates removes the
     * previous one first.
     */
    private LocationListener locationListener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Receivers that the manifest declares can be built before onCreate.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonsEnvironment.init(this);
        // Must come before the agent, get(EventBus) and the MessageController lookup below, since
        // all of them go through diMaster.
        diMaster = createDIMaster();
        // All three overloads route to injectMembers, so activities, fragments and plain objects
        // are injected the same way.
        Injector.agent = new Injector.Agent() {
            public void inject(Object o) { injectMembers(o); }
            public void inject(Activity activity) { injectMembers(activity); }
            public void inject(Fragment fragment) { injectMembers(fragment); }
        };
        updateLogging();
        registerUriProviders();
        // Subclass hook that runs after the uri providers are registered and before the sticky
        // event. That event carries the milliseconds from process start to this point, and being
        // sticky, it still reaches subscribers that register later.
        initExtras();
        get(EventBus.class).postSticky(new AppInitializationCompletedEvent(SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()));
        if (isMessagingProcess()) {
            // a signed-in user's messaging logs in once the app is initialized
            get(MessageController.class).registerInitialization();
        }
    }

    /**
     * Injection by reflection, with the application, its services and the shared pool from
     * PathCustomDIAgent.
     */
    protected DIMaster createDIMaster() {
        DIMaster master = new DIMaster();
        master.addModule(new PathCustomDIAgent(master));
        return master;
    }

    /**
     * Called once from onCreate. An override that skips super leaves these twelve providers
     * unregistered.
     */
    protected void registerUriProviders() {
        InternalUri.registerProvider(AnnouncementUri.class);
        InternalUri.registerProvider(ConversationByNodeIdUri.class);
        InternalUri.registerProvider(InstallKirbyUri.class);
        InternalUri.registerProvider(MediaUri.class);
        InternalUri.registerProvider(NotificationsUri.class);
        InternalUri.registerProvider(PlaceUri.class);
        InternalUri.registerProvider(PremiumSubscribedPopupUri.class);
        InternalUri.registerProvider(PremiumSubscriptionPopupUri.class);
        InternalUri.registerProvider(LaunchAppScreenUri.class);
        InternalUri.registerProvider(MessageableUri.class);
        InternalUri.registerProvider(ShopUri.class);
        InternalUri.registerProvider(UserUri.class);
    }

    protected void initExtras() {
    }

    // ---- the application and its context

    public static App getInstance() {
        // This and the three methods below return the same static instance, so they are
        // interchangeable.
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    public static App getAppContext() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    // ---- injection

    public static <T> T getInstance(Class<T> clazz) {
        // Every Class-taking lookup below, including inject(Class), delegates here.
        return instance.diMaster.get(clazz);
    }

    public static <T> T get(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T getService(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T getComponent(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T getInjected(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T resolve(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T getSingleton(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T getModelManager(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T getInstanceOf(Class<T> clazz) {
        return getInstance(clazz);
    }

    public static <T> T inject(Class<T> clazz) {
        return getInstance(clazz);
    }

    /**
     * Java picks the more specific overload, so passing a Class object calls inject(Class) and
     * returns a lookup instead of injecting members into that Class.
     */
    public static void inject(Object target) {
        instance.diMaster.inject(target);
    }

    public static void injectViews(InjectViewProvider viewProvider, Object target) {
        // Uses the target's runtime class, so members declared in a subclass are included.
        instance.diMaster.inject(viewProvider, target.getClass(), target);
    }

    public static void injectMembers(Object target) {
        inject(target);
    }

    public static void injectJob(Object job) {
        inject(job);
    }

    /**
     * Resolved from the injector by the Executor type on each call.
     */
    public static Executor getBackgroundExecutor() {
        return get(Executor.class);
    }

    /**
     * Runs work on the main thread after the current message, e.g. once an activity finished
     * its own start.
     */
    public static Scheduler getScheduler() {
        // Every caller shares one Scheduler bound to the main looper.
        return Scheduler.MAIN;
    }

    public static class Scheduler {
        static final Scheduler MAIN = new Scheduler();
        /**
         * A posted runnable is queued behind messages already waiting. A post made during onCreate
         * of an activity therefore runs only after that callback returns.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void schedule(Runnable runnable) {
            handler.post(runnable);
        }
    }

    public static Connectivity getConnectivity() {
        return Connectivity.INSTANCE;
    }

    public static class Connectivity {
        static final Connectivity INSTANCE = new Connectivity();

        public boolean isConnected() {
            // A missing service or no active network gives false, and so does a network that
            // exists but is not connected.
            ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    // ---- logging

    public static int getLogLevel() {
        // DEBUG when the build preference enables logging, WARN otherwise.
        return BuildPrefs.isLoggingEnabled() ? Log.DEBUG : Log.WARN;
    }

    /**
     * Applies the logging preference; file logging, once on, keeps logging everything.
     */
    public static void updateLogging() {
        if (!Ln.isFileLoggingEnabled()) {
            Ln.disableFileLoggingAndGetLogFileUri(getLogLevel());
        }
    }

    // ---- emails used to log in before, oldest first

    private static SharedPreferences loginPreferences() {
        return PathPreferenceManager.getInstance(instance).getPermanentPreferences();
    }

    public static List<String> getKnownEmails() {
        // An empty stored value splits into one empty string, which the length check drops, giving
        // an empty list. For example, "a@x\nb@y" gives [a@x, b@y].
        String stored = loginPreferences().getString(KNOWN_EMAILS, "");
        List<String> emails = new ArrayList<String>();
        for (String email : stored.split("\n")) {
            if (email.length() > 0) {
                emails.add(email);
            }
        }
        return emails;
    }

    public static void addPreviousLogin(String email) {
        // Null or empty emails are ignored, so the stored list never gains a blank entry.
        if (email == null || email.length() == 0) {
            return;
        }
        List<String> emails = getKnownEmails();
        // Removing before adding moves a known email to the end and keeps entries unique. For
        // example, [a, b, c] plus a gives [b, c, a].
        emails.remove(email);
        emails.add(email);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        loginPreferences().edit().putString(KNOWN_EMAILS, String.join("\n", emails)).apply();
    }

    /**
     * Stores the session of a successful log-in and remembers its email.
     */
    public void saveAuthResponse(AuthResponse authResponse, String email) throws ServerResponseException {
        // The session's values are kept on the app's system account, so it must exist first.
        get(AuthenticatorHelper.class).saveAccount(this, authResponse.getId(), authResponse.getOauthToken());
        get(UserSession.class).login(UserSession.Credentials.fromAuthResponse(authResponse));
        // Reached only when both calls above return without throwing, so a failed save leaves the
        // email list unchanged.
        addPreviousLogin(email);
    }

    public void saveLogin(AuthResponse authResponse, String email) throws ServerResponseException {
        saveAuthResponse(authResponse, email);
    }

    public String getSessionId() {
        return sessionId;
    }

    // ---- processes

    private String getProcessNameOfThis() {
        // Finds this process by its pid among the running processes.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        // When the list is unavailable or holds no entry for this pid, the package name is
        // returned, which makes isMainProcess answer true.
        return getPackageName();
    }

    public boolean isMainProcess() {
        // The main process is named after the package. Any other name, such as the package name
        // with a colon suffix, gives false.
        return getPackageName().equals(getProcessNameOfThis());
    }

    /**
     * The message controller lives in the main process; the xmpp service runs in its own one.
     */
    public boolean isMessagingProcess() {
        return isMainProcess();
    }

    // ---- foreground

    public void onAppForegrounded() {
        // The flag changes before the event is posted, so a subscriber that asks isInForeground
        // while handling it already sees the new state.
        foreground = true;
        get(EventBus.class).post(new AppVisibleEvent());
    }

    public void onAppBackgrounded() {
        foreground = false;
        get(EventBus.class).post(new AppInvisibleEvent());
    }

    public boolean isInForeground() {
        return foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    // ---- camera

    public boolean isCameraSupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public boolean isCameraAvailable() {
        // Needs both the system feature and at least one camera reported by the camera API.
        return isCameraSupported() && Camera.getNumberOfCameras() > 0;
    }

    // ---- location

    public static App getLocationHelper() {
        // Both return the app itself, which carries the location methods.
        return instance;
    }

    public static App getLocationServices() {
        return instance;
    }

    private LocationManager locationManager() {
        return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        LocationManager manager = locationManager();
        // True when either the GPS or the network provider is on. A missing service gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean isLocationServiceEnabled() {
        return isLocationEnabled();
    }

    /**
     * The newest of the last update and the providers' last known fixes.
     */
    public Location getLastKnownLocation() {
        // Starts from the last listener update, then takes any enabled provider's fix with a
        // strictly later time. For example, a listener fix at 1000 and a GPS fix at 1500 yield the
        // GPS fix, while equal times keep the earlier candidate. Returns null when nothing is
        // known.
        Location best = lastLocation;
        LocationManager manager = locationManager();
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    Ln.w("no location permission for %s", provider);
                }
            }
        }
        return best;
    }

    public Location getLastLocation() {
        return getLastKnownLocation();
    }

    /**
     * The last location, when the user lets the app share it.
     */
    public Location getAllowedLocation(SettingsController settingsController) {
        // Returns null when the user has turned off location sharing, and the settings controller
        // must not be null.
        return settingsController.isAmbientEnabled(AmbientType.LOCATION) ? getLastKnownLocation() : null;
    }

    public void requestLocationUpdates(boolean fine, long minTime) {
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        // Done before the provider check. So even when the provider is missing or permission is
        // refused, the old listener is removed and the new one is kept in the field, where a later
        // stop still clears it.
        stopLocationUpdates();
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                // Runs on the main looper given below, so lastLocation is written on the main
                // thread.
                lastLocation = location;
                get(EventBus.class).post(new UpdatedLocationEvent(location));
            }
            public void onStatusChanged(String provider, int status, Bundle extras) { }
            public void onProviderEnabled(String provider) { }
            public void onProviderDisabled(String provider) { }
        };
        // Fine accuracy asks the GPS provider, and coarse accuracy asks the network provider.
        String provider = fine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            if (manager.getAllProviders().contains(provider)) {
                // A minimum distance of zero means only minTime throttles updates, and callbacks
                // arrive on the main looper whichever thread called this.
                manager.requestLocationUpdates(provider, minTime, 0f, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Ln.w("no location permission for %s", provider);
        }
    }

    public void startLocationUpdates(boolean fine) {
        // 60000 ms, which is one update per minute at most.
        requestLocationUpdates(fine, 60000L);
    }

    public void stopLocationUpdates() {
        if (locationListener != null) {
            locationManager().removeUpdates(locationListener);
            // Clearing the field makes a second stop call do nothing.
            locationListener = null;
        }
    }
}
