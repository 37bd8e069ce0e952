/*
 * Supplies objects that come from Android or from static accessors instead of from constructors:
 * the App singleton, an Environment, the default EventBus, system services and one background
 * thread pool. Each system-service method fetches from the application through the private service
 * helper and casts to the requested type. The executor bindings share one static ExecutorService,
 * created lazily under a class lock, so every agent instance hands out the same pool.
 */
package com.path;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.path.authentication.PaperboyAccountAuthenticator;
import com.path.base.App;
import com.path.base.Environment;
import com.path.base.authentication.BaseAccountAuthenticator;
import com.path.base.tasks.UITaskExecutor;
import com.path.common.util.bugs.BugReportingUtil;
import com.path.common.util.bugs.CrashlyticsBugReportingUtil;
import com.path.di.library.DIMaster;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides what the injector cannot build from constructors: the application, its system
 * services, the event bus and the shared background pool.
 */
public class PathCustomDIAgent {
    /**
     * One pool for the process; the generated agent makes a new custom agent on every init.
     */
    private static ExecutorService executorService;

    final DIMaster diMaster;

    public PathCustomDIAgent(DIMaster diMaster) {
        this.diMaster = diMaster;
    }

    /**
     * Looks the service up on the application by its Context constant. Each typed method casts the
     * result, so pairing a name with the wrong type would throw ClassCastException when that
     * method is called.
     */
    private static Object service(String name) {
        return App.getInstance().getSystemService(name);
    }

    /**
     * The same App instance is handed out as App, Application and Context, so any of the three
     * types gives the application itself.
     */
    public App app() {
        return App.getInstance();
    }

    public Application application() {
        return App.getInstance();
    }

    public Context context() {
        return App.getInstance();
    }

    /**
     * Read on every call, so the value a member gets is whatever Environment.current() returns
     * when that member is built.
     */
    public Environment environment() {
        return Environment.current();
    }

    /**
     * The library's default bus, so injected code and code calling EventBus.getDefault() directly
     * post to and receive from one bus.
     */
    public EventBus eventBus() {
        return EventBus.getDefault();
    }

    /**
     * Plain Executor requests get the same shared pool as ExecutorService requests.
     */
    public Executor executor() {
        return executorService();
    }

    public ExecutorService executorService() {
        // Locking on the class makes the lazy creation happen once, even when several agents or
        // threads ask at the same time; the static field outlives each agent.
        synchronized (PathCustomDIAgent.class) {
            if (executorService == null) {
                // A cached pool creates threads on demand and reuses idle ones, with no fixed
                // upper bound on thread count.
                executorService = Executors.newCachedThreadPool();
            }
            return executorService;
        }
    }

    public UITaskExecutor uiTaskExecutor() {
        return new UITaskExecutor();
    }

    public BaseAccountAuthenticator accountAuthenticator() {
        return new PaperboyAccountAuthenticator();
    }

    public BugReportingUtil bugReportingUtil() {
        return new CrashlyticsBugReportingUtil();
    }

    /**
     * This binding and accountManager use their own factory methods on the application instead of
     * getSystemService.
     */
    public NotificationManagerCompat notificationManagerCompat() {
        return NotificationManagerCompat.from(App.getInstance());
    }

    public AccountManager accountManager() {
        return AccountManager.get(App.getInstance());
    }

    public ActivityManager activityManager() {
        return (ActivityManager) service(Context.ACTIVITY_SERVICE);
    }

    public AlarmManager alarmManager() {
        return (AlarmManager) service(Context.ALARM_SERVICE);
    }

    public AudioManager audioManager() {
        return (AudioManager) service(Context.AUDIO_SERVICE);
    }

    public ClipboardManager clipboardManager() {
        return (ClipboardManager) service(Context.CLIPBOARD_SERVICE);
    }

    public ConnectivityManager connectivityManager() {
        return (ConnectivityManager) service(Context.CONNECTIVITY_SERVICE);
    }

    public InputMethodManager inputMethodManager() {
        return (InputMethodManager) service(Context.INPUT_METHOD_SERVICE);
    }

    public LocationManager locationManager() {
        return (LocationManager) service(Context.LOCATION_SERVICE);
    }

    public NotificationManager notificationManager() {
        return (NotificationManager) service(Context.NOTIFICATION_SERVICE);
    }

    public TelephonyManager telephonyManager() {
        return (TelephonyManager) service(Context.TELEPHONY_SERVICE);
    }

    public Vibrator vibrator() {
        return (Vibrator) service(Context.VIBRATOR_SERVICE);
    }

    public WindowManager windowManager() {
        return (WindowManager) service(Context.WINDOW_SERVICE);
    }
}
