/*
 * Carries out the lifecycle work that the app's activities share: an activity obtains a helper
 * through create, which binds it to that activity, and then forwards its lifecycle calls here.
 * Most of those calls set the active and resumed flags, register or unregister broadcast receivers
 * and event-bus subscriptions, and then pass the call on to the registered lifecycle callbacks. A
 * static count of started windows, shared by every helper, detects when the app's first window
 * starts and when its last one stops. Broadcasts let one helper finish every activity or every
 * non-home activity. Event handlers turn error, notice, location, unauthorized-user and navigation
 * events into toasts, dialogs, listener calls or activity launches, and static utilities cover
 * dialogs, market pages, the soft keyboard, context unwrapping and screen orientation.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.path.abtesting.AbTestController;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.Environment;
import com.path.base.LogoutManager;
import com.path.base.NuxSurvivor;
import com.path.base.UserSession;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.CropImageActivity;
import com.path.base.activities.VideoCameraActivity;
import com.path.base.activities.nux.NuxBaseActivity;
import com.path.base.activities.test.FPSWindowHelper;
import com.path.base.controllers.CrossAppController;
import com.path.base.dialogs.SafeDialog;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.application.FoundOutOfMemoryDumpFileEvent;
import com.path.base.events.application.NavigationRequestEvent;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.NotiMessageEvent;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.events.user.UnauthorizedUserDetectedEvent;
import com.path.base.fragments.BaseFragment;
import com.path.base.prefs.BuildPrefs;
import com.path.base.tasks.UITaskExecutor;
import com.path.base.util.network.ErrorFromServer;
import com.path.base.util.network.HttpResponseExceptionWithBody;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.facebook.FacebookHandler;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.InternalUriProvider;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles the shared lifecycle work of an activity on its behalf.
 */

public abstract class BaseActivityHelper {

    /**
     * Shared by every helper because it is static: onStart increments it and onStop decrements it,
     * so it reaches 1 only when the first window starts from none and reaches 0 only when the last
     * started window stops.
     */
    private static AtomicInteger startedWindowCount = new AtomicInteger(0);
    /**
     * Set only at the 0 to 1 and 1 to 0 transitions of startedWindowCount, so it reads true
     * exactly while some window is started; read through isAnyWindowStarted.
     */
    private static boolean anyWindowStarted = false;

    /**
     * Stays null until init runs, and most instance methods dereference it, so a helper must come
     * from create before any lifecycle call.
     */
    protected Activity activity;
    protected FacebookHandler facebookHandler;
    protected BaseActivityHelper$OnLocationChangedListener locationListener;

    /**
     * Protected, so instances are obtained through create, which also runs init.
     */
    protected BaseActivityHelper() {}

    /**
     * The facebookHandler's callback is added here, before any other, and the list keeps insertion
     * order, so it receives each forwarded lifecycle call ahead of callbacks added later.
     */
    private void init(Activity activity, BaseActivityHelper$OnLocationChangedListener locationListener) {
        this.activity = activity;
        this.facebookHandler = new FacebookHandler(activity);
        addLifecycleCallback(facebookHandler.lifecycleCallback);
        this.setLocationListener(locationListener);
    }

    /**
     * Used by launchMain and navigateUp; navigateUp adds flags and an extra to whatever this
     * returns before starting it.
     */
    protected abstract Intent getHomeIntent();

    /**
     * The cast to T is unchecked, so asking for a subclass that the App.get instance is not fails
     * with a ClassCastException at the caller's assignment rather than here.
     */
    public static <T extends BaseActivityHelper> T create(Activity activity, BaseActivityHelper$OnLocationChangedListener locationListener) {
        final BaseActivityHelper ret = App.get(BaseActivityHelper.class);
        ret.init(activity, locationListener);
        return (T) ret;
    }

    @Inject
    AbTestController abTestController;
    @Inject
    public Environment environment;

    /**
     * True only between onResume and onPause.
     */
    private boolean resumed = false;
    /**
     * Broader than resumed: onCreate, onStart, onRestart, onResume and onActivityResult set it,
     * while onPause, onStop, onDestroy and finish clear it. The event handlers check it, so they
     * do nothing while it is false.
     */
    private boolean active = false;

    /**
     * With the default IGNORE, onResume stops location updates instead of starting them.
     */
    protected BaseActivityHelper$LocationAccuracy locationAccuracy = BaseActivityHelper$LocationAccuracy.IGNORE;

    public void setLocationAccuracy(BaseActivityHelper$LocationAccuracy accuracy) {
        // Takes effect at the next onResume, where location updates are started or stopped.
        locationAccuracy = accuracy;
    }

    /**
     * Puts fields back in onCreate and collects them in onRetainNonConfigurationInstance, so those
     * two calls work as a pair across re-creation.
     */
    @Inject
    ConfigurationChangeInjector configurationChangeInjector;

    @Inject EventBus eventBus;
    public EventBus getEventBus() {
        return eventBus;
    }

    @Inject BaseWebServiceClient webServiceClient;
    public <T extends BaseWebServiceClient> T getWebServiceClient() {
        return (T) webServiceClient;
    }

    @Inject UITaskExecutor uiTaskExecutor;

    /**
     * A copy-on-write list lets a callback add or remove callbacks during a forwarded call without
     * a ConcurrentModificationException; the running loop keeps iterating the snapshot it started
     * with.
     */
    private List<BaseActivityHelper$ActivityLifecycleCallback> lifecycleCallbacks = new CopyOnWriteArrayList<BaseActivityHelper$ActivityLifecycleCallback>();
    public void addLifecycleCallback(BaseActivityHelper$ActivityLifecycleCallback callback) {
        lifecycleCallbacks.add(callback);
    }

    public void removeLifecycleCallback(BaseActivityHelper$ActivityLifecycleCallback callback) {
        lifecycleCallbacks.remove(callback);
    }

    public void onCreate(Bundle savedInstanceState) {
        Ln.d("################################## onCreate " + getClass().getSimpleName());

        // Sets the window's pixel format explicitly instead of leaving it at the window default.
        activity.getWindow().setFormat(PixelFormat.RGBA_8888);
        // A non-null bundle means the activity is being re-created, so fields kept by
        // onRetainNonConfigurationInstance are restored before any callback runs.
        if (savedInstanceState != null) {
            configurationChangeInjector.restoreNonConfigurationFields(activity);
        }

        if (environment == Environment.DEBUG) {}

        if(!(activity instanceof BaseEntryPointActivity)) {
            // Entry point activities skip the logout and finish-all receivers.
            final IntentFilter filter = new IntentFilter();
            // Registered with LocalBroadcastManager, so only broadcasts sent inside this process
            // reach it.
            filter.addAction("ACTION_LOCAL_LOGOUT_KILL_ACTIVITIES");
            LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(localLogoutReceiver, filter);

            final IntentFilter finishAllFilter = new IntentFilter();
            // Unlike the logout receiver, this one is registered on the activity itself, so it is
            // reached by Context.sendBroadcast, which sendFinishAllBroadcast uses.
            finishAllFilter.addAction(getFinishAllActionName());
            activity.registerReceiver(finishAllReceiver, finishAllFilter);
        }

        // onDestroy calls canFinishOnBack again to decide whether to unregister, so its answer
        // must stay the same for the activity's whole life.
        if (canFinishOnBack()) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_FINISH_NON_HOME_ACTIVITIES");
            activity.registerReceiver(finishNonHomeReceiver, filter);
        }

        // Set before the callbacks run, so a callback that checks isActive during onCreate sees
        // true.
        active = true;
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onCreate(savedInstanceState);
        }

        // Runs after every lifecycle callback has handled onCreate.
        abTestController.onHelperCreated(this);

        if (savedInstanceState != null) {
            // Reported only on re-creation, matching the restore step above.
            PerfAnalyzer.onStateRestored();
        }
    }

    public void onStart() {
        Ln.d("++++++++++++++++++++++++++++++++++ onStart %s", getClass().getSimpleName());
        active = true;

        // runs once when the first window starts
        int windowCount = startedWindowCount.incrementAndGet();
        Ln.d("window cnt: %s", windowCount);
        // For example, when activity A starts activity B, B's onStart runs before A's onStop, so
        // the count goes from 1 to 2 and back to 1; it never drops to 0 in between, and the app is
        // not reported as backgrounded.
        if (windowCount == 1) {
            anyWindowStarted = true;
            onFirstWindowStart();
        }

        // For activity types outside this list, a missing login triggers
        // LogoutManager.finishLogout; the listed types start without that check.
        if(!(activity instanceof BaseEntryPointActivity || activity instanceof NuxBaseActivity || activity instanceof VideoCameraActivity || activity instanceof CropImageActivity || activity instanceof NuxSurvivor)) {
            if (!userSession.isLoggedIn()) {
                App.get(LogoutManager.class).finishLogout();
            }
        }

        appMarketReviewPromptUtil.onActivityStarted(activity);

        // The FPS helper is created only when the build preference is on, and this method keeps no
        // reference to it.
        if (BuildPrefs.isShowFpsEnabled()) new FPSWindowHelper(activity);
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onStart();
        }
    }

    /**
     * Each non-entry-point helper receives the local logout signal and sends the finish-all
     * broadcast, which every registered finishAllReceiver answers by finishing its activity.
     */
    private final BroadcastReceiver localLogoutReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            finishAllActivities();
        }
    };

    /**
     * Checks canFinishOnBack again when the broadcast arrives, so an activity registered under
     * that condition still finishes only if the condition holds.
     */
    private final BroadcastReceiver finishNonHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (canFinishOnBack()) activity.finish();
        }
    };

    /**
     * Finishes the activity unconditionally; only activities that are not entry points registered
     * it.
     */
    private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    };

    @Inject
    AppMarketReviewPromptUtil appMarketReviewPromptUtil;

    /**
     * The handled flag means only the first active helper to receive the event shows it. For a
     * toast, the message wins and the title is the fallback; if both are blank nothing is shown,
     * yet the event stays marked handled. Display types other than toast and dialog are also
     * marked handled without any display.
     */
    public void onEventMainThread(ErrorEvent event) {
        if (event.isHandled() || !isActive()) return;
        event.setHandled(true);
        switch (event.getDisplayType()) {
            case toast:
                if (StringUtils.isNotBlank(event.getMessage())) {
                    showToast(event.getMessage());
                } else if (StringUtils.isNotBlank(event.getTitle())) {
                    showToast(event.getTitle());
                }
                break;
            case dialog:
                showErrorDialog(event.getTitle(), event.getMessage());
                break;
        }
    }

    /**
     * This event is not marked handled, so every active helper that receives it shows the toast.
     */
    public void onEventMainThread(final NotiMessageEvent event) {
        if (!NotiMessageEvent.shouldDisplay() || !isActive()) return;

        SafeToast.showCustomToast(R.layout.toast_noti_message, event.getMessage());
    }

    /**
     * Makes logout run once per dialog: whichever comes first, dismissal or onStop, clears the
     * flag before calling logout, and the other path then finds it false.
     */
    boolean unauthorizedDialogShown = false;
    /**
     * Registered as sticky in onResume, so an event posted while this activity was paused arrives
     * at the next resume. It goes on only for an active helper with a logged-in session whose user
     * id matches, and only when tryStart returns true.
     */
    public void onEventMainThread(UnauthorizedUserDetectedEvent event) {
        if (!isActive()) return;
        if (!userSession.isLoggedIn()) return;
        if (!event.matchesUserId(userSession.getUserId())) return;
        if (!event.tryStart()) return;
        unauthorizedDialogShown = true;
        // The OK button has no listener, so pressing it just dismisses the dialog, and the dismiss
        // listener below performs the logout.
        AlertDialog authErrorDialog = new AlertDialog.Builder(activity).setMessage(R.string.error_login_changed).setPositiveButton(R.string.dialog_ok, null).create();
        authErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If onStop already logged out and cleared the flag, a later dismissal does
                // nothing.
                if (!unauthorizedDialogShown) return;
                unauthorizedDialogShown = false;
                logout(activity);
            }
        });
        SafeDialog.show(authErrorDialog);
    }

    public void onRestart() {
        Ln.d("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ onRestart %s", getClass().getSimpleName());
        // Only marks the helper active again and forwards the call; the window count is left to
        // onStart, which follows.
        this.active = true;
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onRestart();
        }
    }

    public static boolean isAnyWindowStarted() {
        return anyWindowStarted;
    }

    /**
     * Called only from onStart on the 0 to 1 transition.
     */
    private void onFirstWindowStart() {
        analyticsReporter.onAppActivated();
        getApp().onAppForegrounded();
    }

    /**
     * Called only from onStop on the 1 to 0 transition; protected so subclasses can extend it.
     */
    protected void onAllWindowsStopped() {
        analyticsReporter.onAppDeactivated();
        getApp().onAppBackgrounded();
    }

    public void onStop() {
        Ln.d("################################## onStop %s", getClass().getSimpleName());
        this.active = false;

        // runs once when the last window stops
        int windowCount = startedWindowCount.decrementAndGet();
        Ln.d("window cnt: %s", windowCount);
        // Continuing the example above, when the last started activity stops, the count reaches 0
        // and the app is reported as backgrounded.
        if (windowCount == 0) {
            anyWindowStarted = false;
            onAllWindowsStopped();
        }

        analyticsReporter.onActivityStopped(activity);
        appMarketReviewPromptUtil.onActivityStopped(activity);

        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onStop();
        }

        // If the unauthorized-user dialog is still showing when the activity stops, logout runs
        // now. Clearing the flag first keeps the dismiss listener from repeating it.
        if (unauthorizedDialogShown) {
            unauthorizedDialogShown = false;
            logout(activity);
        }
    }

    public final Object onRetainNonConfigurationInstance() {
        // Final, so subclasses cannot change what is retained; onCreate restores these fields when
        // the activity is re-created.
        return configurationChangeInjector.getRetainedFields(activity);
    }

    public void onDestroy() {
        Ln.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX onDestroy %s", getClass().getSimpleName());
        // Callbacks run first, while the receivers are still registered and the content views are
        // still attached.
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onDestroy();
        }

        active = false;

        if(!(activity instanceof BaseEntryPointActivity)) {
            // Entry point activities never registered these receivers.
            LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(localLogoutReceiver);
            activity.unregisterReceiver(finishAllReceiver);
        }

        // Uses the same condition as the registration in onCreate, so it unregisters only a
        // receiver that was registered.
        if (canFinishOnBack()) activity.unregisterReceiver(finishNonHomeReceiver);

        if (environment == Environment.DEBUG) { }

        // Releases the drawables of the content views, then detaches them from the content frame.
        BaseImageUtils.releaseViewDrawables(BaseViewUtils.getContentView(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeAllViews();

        // The activity object itself is also unregistered from the bus here.
        eventBus.unregister(activity);
        eventBus.unregister(this);
    }

    public void onResume() {
        Ln.d("********************************** onResume %s", getClass().getSimpleName());
        resumed = true;
        active = true;

        // Only these event types are subscribed, and only while resumed; onPause unregisters them.
        eventBus.register(this, UpdatedLocationEvent.class, ErrorEvent.class, NotiMessageEvent.class);
        if (Environment.isDebug()) {
            // The out-of-memory dump event is subscribed only in debug builds, and as sticky, so a
            // dump found earlier is still offered on resume.
            eventBus.registerSticky(this, FoundOutOfMemoryDumpFileEvent.class);
        }

        eventBus.registerSticky(this, UnauthorizedUserDetectedEvent.class);

        // Location settings apply app-wide, so the activity that resumed last decides: FINE asks
        // for fine updates, any other value except IGNORE asks for coarse updates, and IGNORE
        // stops them.
        if (locationAccuracy != BaseActivityHelper$LocationAccuracy.IGNORE) {
            getApp().startLocationUpdates(locationAccuracy == BaseActivityHelper$LocationAccuracy.FINE);
        } else {
            getApp().stopLocationUpdates();
        }
        // Paired with the unregister in onPause, so navigation requests reach only the resumed
        // helper.
        NavigationBus.register(this);
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onResume();
        }
    }

    /**
     * By default, provide home button-as-back-button support. Subclasses
     * may override if desired.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action-bar home button gets the same handling as navigateUp, including the
            // isNotification case.
            navigateUp();
            return true;
        }
        return false;
    }

    public void onPause() {
        Ln.d("---------------------------------- onPause %s", getClass().getSimpleName());
        resumed = false;
        active = false;

        // Events posted while paused do not reach this helper; sticky ones are delivered again
        // after the next onResume registration.
        eventBus.unregister(this);
        NavigationBus.unregister(this);
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers activity results before onResume, so setting active here lets isActive
        // checks made while the result is handled pass.
        active = true;
        for (BaseActivityHelper$ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void finish() {
        Ln.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx finish %s", getClass().getSimpleName());

        // Only clears active, so event handlers stop showing dialogs or toasts for an activity
        // that is finishing.
        active = false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With debug logging on, releasing volume-down is reported as handled; every other key is
        // left to the activity.
        if (Ln.isDebugEnabled() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) return true;
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public Executor getTaskExecutor() {
        return uiTaskExecutor;
    }

    public static void logout(Activity activity) {
        // Static, so it works from any Activity without a helper instance.
        App.get(LogoutManager.class).logout(activity);
    }

    static String getFinishAllActionName() {
        // Derived from the App class's simple name, so senders and receivers in one app agree. For
        // example, an App class named MyApp gives ACTION_FINISH_ALL_ACTIVITIES_FOR_MYAPP.
        return"ACTION_FINISH_ALL_ACTIVITIES_FOR_"+ App.getInstance().getClass().getSimpleName().toUpperCase();
    }

    public static void rateApp(Activity activity) {
        openMarketPage(activity, Environment.getPackageName());
    }

    public static void openMarketPage(Activity activity, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        activity.startActivity(intent);
    }

    public void openOwnMarketPage(Activity activity) {
        // Opens the market page for the package name that CrossAppController reports, which need
        // not be this app's own package.
        openMarketPage(activity, App.get(CrossAppController.class).getPackageName());
    }

    public void finishAllActivities() {
        // Reaches every activity that registered finishAllReceiver, including this one.
        sendFinishAllBroadcast(activity);
    }

    /**
     * Closes the screens opened on top of home; those started with noFinish stay.
     */
    public void clearBackStack() {
        // Only activities that registered finishNonHomeReceiver react, that is, those for which
        // canFinishOnBack was true in onCreate.
        activity.sendBroadcast(new Intent("ACTION_FINISH_NON_HOME_ACTIVITIES"));
    }

    /**
     * Takes the view out of text entry: it gives up the focus and the soft keyboard it holds. The
     * view stays in its layout, where the user can tap it again.
     */
    public void removeView(View view) {
        // Does nothing for a null view.
        if (view != null) {
            view.clearFocus();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Scrolls the view's scrolling parents until the view shows.
     */
    public void scrollToView(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        view.getDrawingRect(rect);
        // The drawing rect is in the view's own coordinates, and requestRectangleOnScreen asks
        // each scrolling parent to bring it into sight.
        view.requestRectangleOnScreen(rect);
    }

    public static void launchMain(Activity activity) {
        // The activity must implement HelperGetter; outside debug builds getHelper returns null
        // otherwise.
        BaseActivityHelper helper = getHelper(activity);
        activity.startActivity(helper.getHomeIntent());
    }

    public static void sendFinishAllBroadcast(Context context) {
        Intent i = new Intent();
        i.setAction(getFinishAllActionName());
        // Sent through Context.sendBroadcast, which reaches receivers registered the way onCreate
        // registers finishAllReceiver.
        context.sendBroadcast(i);
    }

    public final <T extends Activity> T getActivity() {
        // Unchecked cast; a caller that asks for the wrong activity type fails at its own
        // assignment.
        return (T) activity;
    }

    public final <T extends App> T getApp() {
        return (T) activity.getApplication();
    }

    public void showToast(String message) {
        SafeToast.showToast(message);
    }

    public void showErrorDialog(String title, String message) {
        showDialog(activity, title, message);
    }

    public static void showDialog(Activity activity, String title, String message) {
        // Passes a null listener, so the OK button only dismisses the dialog.
        SafeDialog.show(createDialog(activity, title, message, null));
    }

    public static AlertDialog createDialog(Context context, String title, String message, DialogInterface.OnClickListener clickListener) {
        // With a null clickListener, the positive button only dismisses the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.dialog_ok, clickListener).create();
    }

    @Inject AnalyticsReporter analyticsReporter;

    public static <T> T getSerializable(Intent intent, Class<T> clazz) {
        // The extra key is the class's simple name, for example "Foo" for Foo.class. A missing
        // extra returns null, and an extra of another type fails at the caller's assignment.
        final Serializable serializable = intent.getSerializableExtra(clazz.getSimpleName());
        return serializable == null ? null : (T) serializable;
    }

    @Inject public UserSession userSession;
    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void onEventMainThread(NavigationRequestEvent ctr) {
        // First gives the activity a chance through onInternalUriEvent; if it returns true, the
        // event is marked handled and nothing else happens. Otherwise the helper marks it handled
        // and opens the URI in the current task.
        if (!ctr.isHandled()) {
            if (activity instanceof BaseActivityHelper$HelperGetter) {
                if (((BaseActivityHelper$HelperGetter)activity).onInternalUriEvent(ctr.getInternalUri(InternalUriProvider.class))) {
                    ctr.markHandled();
                    return;
                }
            }

            ctr.markHandled();
            openInternalUri(ctr.getInternalUri(InternalUriProvider.class), false);
        }
    }

    public void onEventMainThread(final FoundOutOfMemoryDumpFileEvent event) {
        // Marked handled so the sticky event offers each dump once, even though the helper
        // registers for it again at every resume.
        if (event.isHandled()) return;
        event.setHandled(true);
        new AlertDialog.Builder(activity)
                .setMessage("Found an out of memory dump. Can we send it to our developers?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendOomDump(event.getFile());
                    }
                })
                .setNegativeButton("Not this one", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private void sendOomDump(File file) {
        // Builds an email intent carrying the dump file as its stream, then offers it through a
        // chooser.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "oom-dump@mail.example" });
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Out of memory dump");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "enclosed, you can find the oom dump. fix it!");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(sendIntent, "Send email..."));
    }

    public void openInternalUri(InternalUriProvider internalUri, boolean newTask) {
        // The resolved destination comes back through fragmentClassCallback, which starts the
        // matching activity or intent.
        internalUri.getFragmentClass(activity, fragmentClassCallback, newTask);
    }

    /**
     * Every branch checks for a bound activity first. With newTask, the current activity is
     * finished and the intent is tagged isNotification, so navigateUp on the new screen goes home
     * instead of back.
     */
    private final InternalUri$FragmentClassCallback fragmentClassCallback = new InternalUri$FragmentClassCallback() {
        @Override
        public void onFragmentClassResolved(InternalUriProvider internalUri, Class<? extends BaseActivity> activity, Class<? extends BaseFragment> fragment, boolean newTask) {
            if (BaseActivityHelper.this.activity != null) {
                if (newTask) {
                    BaseActivityHelper.this.activity.finish();
                    Intent i = BaseActivity.intentFor(BaseActivityHelper.this.activity, activity, fragment, internalUri, null);
                    i.putExtra("isNotification", true);
                    BaseActivityHelper.this.activity.startActivity(i);
                } else {
                    BaseActivityHelper.this.activity.startActivity(BaseActivity.intentFor(BaseActivityHelper.this.activity, activity, fragment, internalUri, null));
                }
            }

        }

        @Override
        public void onIntentResolved(Intent intent, boolean newTask) {
            final Activity activity = BaseActivityHelper.this.activity;
            if (activity != null) {
                if (newTask) {
                    activity.finish();
                    intent.putExtra("isNotification", true);
                }
                activity.startActivity(intent);
            }
        }

        @Override
        public void onAnimatedIntentResolved(Intent intent, boolean newTask, int animIn, int animOut, int finishDelay) {
            final Activity activity = BaseActivityHelper.this.activity;
            if (activity != null) {
                if (newTask) {
                    // With a positive finishDelay in milliseconds, for example 300, the current
                    // activity finishes 300 ms after the new one starts; with zero or less, it
                    // finishes before the start.
                    if (finishDelay > 0) {
                        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        }, finishDelay);
                    } else {
                        activity.finish();
                    }
                    intent.putExtra("isNotification", true);
                }
                activity.startActivity(intent);
                // Called right after startActivity, which is where Android applies the transition
                // pair.
                activity.overridePendingTransition(animIn, animOut);
            }
        }

        @Override
        public void onExternalUrl(String link, boolean newTask) {
            final Activity activity = BaseActivityHelper.this.activity;
            if (activity != null) {
                if (newTask) {
                    activity.finish();
                }

                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Starts the link only if an activity can handle it and reports the failure
                // otherwise; with newTask, the current activity has already finished by then.
                if (launchIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(launchIntent);
                } else {
                    ErrorReporting.report("Couldn't find activity to handle url "+ link);
                }
            }
        }
    };

    public boolean showSoftKeyboard(View view) {
        // SHOW_IMPLICIT requests the keyboard without forcing it.
        return showSoftKeyboard(view, InputMethodManager.SHOW_IMPLICIT, null);
    }

    public boolean showSoftKeyboard(View view, int type, ResultReceiver resultReceiver) {
        // Focus is requested first, because showSoftInput acts on the view that has focus. The
        // return value is whatever InputMethodManager reports.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, type, resultReceiver);
    }

    public void logException(Throwable e) {
        String message = e.getMessage();
        if(message != null) {
            Ln.e(e, message);
        } else {
            Ln.e(e);
        }
        // Every exception is logged, but socket timeouts are not sent to error reporting.
        if (!(e instanceof SocketTimeoutException)) ErrorReporting.report("Exception occurred in background thread", e);
    }

    public static String getErrorMessage(Throwable e) {
        // Returns null unless the throwable is an HttpResponseExceptionWithBody whose body parses
        // into an ErrorFromServer.
        String msg = null;
        if (e instanceof HttpResponseExceptionWithBody) {
            ErrorFromServer error =
                    ((HttpResponseExceptionWithBody) e).parseBody(ErrorFromServer.class);
            msg = (error == null) ? null : error.getDisplayMessage();
        }
        return msg;
    }

    private boolean canFinishOnBack() {
        // An entry point clears the screens behind it and waits for the onboarding results, so it
        // is no screen to clear.
        return !(activity instanceof BaseEntryPointActivity) && !activity.getIntent().getBooleanExtra("noFinish", false);
    }

    public void onEventMainThread(UpdatedLocationEvent event) {
        // Receives events only between onResume and onPause, and only when a listener was given to
        // create.
        if (locationListener != null) {
            locationListener.onLocationChanged(event.getLocation());
        }
    }

    private void setLocationListener(BaseActivityHelper$OnLocationChangedListener listener) {
        this.locationListener = listener;
    }

    public AnalyticsReporter getAnalyticsReporter() {
        return analyticsReporter;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isActive() {
        return active;
    }

    public void clearWindowBackground() {
        activity.getWindow().setBackgroundDrawable(null);
    }

    public void navigateUp() {
        hideSoftKeyboard();
        // A screen opened with isNotification has no normal back stack of its own, so it starts
        // the home intent with NEW_TASK and CLEAR_TOP and marks it noFinish, keeping that home
        // screen out of clearBackStack. Otherwise it behaves as the back button.
        if (activity.getIntent().getBooleanExtra("isNotification", false)) {
            final Intent intent = getHomeIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("noFinish", true);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            activity.onBackPressed();
        }
    }

    public static <T extends BaseActivityHelper> T getHelper(Context context) {
        Activity activity = BaseActivityHelper.findActivity(context);
        T ret = null;
        // Outside debug builds, a context without a HelperGetter activity yields null; debug
        // builds throw instead.
        if (activity instanceof BaseActivityHelper$HelperGetter) {
            ret = (T) ((BaseActivityHelper$HelperGetter) activity).getHelper();
        } else if (Environment.isDebug()) {
            throw new RuntimeException("Couldn't get ActivityHelper instance from Context class");
        }
        return ret;
    }

    public static <T extends Activity> T findActivity(Context context) {
        // Unwraps wrappers until an Activity is found. For example, a ContextThemeWrapper around
        // an activity returns that activity, while the application context ends the loop once its
        // base is not a wrapper, giving null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (T)context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void setScreenOrientation(Activity activity, DisplayMetrics dm) {
        // Locks the orientation that getScreenOrientation computes from the current rotation and
        // size.
        activity.setRequestedOrientation(getScreenOrientation(activity, dm));
    }

    public static void setSensorOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    /**
     * Return the screen orientation that make it show width x height. So it is
     * calculate based on screen size. When screen orientation release (set
     * SCREEN_ORIENTATION_UNSPECIFIED, it will get sensor direct) this method
     * will be handle orientation for reverse_landscape and reverse_portrait like
     * portrait, landscape.
     *
     * @param activity
     *            Activity
     * @param dm
     *            DisplayMetrics can be null
     * @return It can be one of value belong :
     *         <ul>
     *         <li>{@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE}
     *         <li>{@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_PORTRAIT}
     *         <li>{@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_REVERSE_LANDSCAPE}
     *         <li>{@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_REVERSE_PORTRAIT}
     *         </ul>
     */
    public static int getScreenOrientation(Activity activity, DisplayMetrics dm) {
        // A null dm is replaced by a fresh one; a dm the caller passes in is overwritten with the
        // display's metrics.
        if (dm == null) {
            dm = new DisplayMetrics();
        }

        final WindowManager windowManager = activity.getWindowManager();
        final int orientation = windowManager.getDefaultDisplay().getRotation();
        windowManager.getDefaultDisplay().getMetrics(dm);// get real screen
        // size
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        int orientationRet = 0;

        // Rotation alone cannot tell the orientation, because the natural orientation differs
        // between devices. For example, on a phone at ROTATION_90 with 1920 by 1080 pixels, width
        // exceeds height, so this branch gives LANDSCAPE. On a device whose natural shape is
        // landscape, ROTATION_0 with width greater than height falls to the else branch, which
        // also gives LANDSCAPE.
        if ((orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) && height > width ||
                (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) && width > height) {

            switch (orientation) {
                case Surface.ROTATION_90:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_0:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default:
                    Ln.w("Unknown screen orientation. Defaulting to portrait.");
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            // The device's natural orientation is landscape, so each rotation maps to the
            // orientation a quarter turn away from the portrait-first table above.
            switch (orientation) {
                case Surface.ROTATION_90:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_0:
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    Ln.w("Unknown screen orientation. Defaulting to landscape.");
                    orientationRet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientationRet;
    }
}
