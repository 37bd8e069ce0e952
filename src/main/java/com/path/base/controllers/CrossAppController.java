/*
 * Tracks whether another app, named by getPackageName, is installed. It launches that app at its
 * launch intent or at a deep link converted to its scheme, and otherwise runs a fallback supplied
 * by the subclass. The installed flag is computed off the network thread at construction and again
 * on each AppVisibleEvent handled on a background thread. isAppInstalled therefore reports the
 * last check, not a live query. Subclasses supply the package name, URI scheme and fallback, and
 * can observe launches through onEntryPointLaunched.
 */
package com.path.base.controllers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.path.base.App;
import com.path.base.events.application.AppVisibleEvent;
import com.path.base.jobs.JobManager;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;
import com.path.internaluri.InternalUri;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public abstract class CrossAppController extends BaseController {

    final PackageManager packageManager = App.getInstance().getPackageManager();
    JobManager jobManager = App.get(JobManager.class);

    @Inject
    public CrossAppController(EventBus eventBus){
        super();
        eventBus.register(this, AppVisibleEvent.class);
        // checkInstalledTask is a field initializer, so it is already assigned when the
        // constructor body schedules it.
        ThreadUtil.executeNoNetwork(checkInstalledTask);
    }

    /**
     * Written by the check task on whichever thread runs it and read by isAppInstalled; it is
     * false until a check succeeds.
     */
    boolean appInstalled;

    private final Runnable checkInstalledTask = new Runnable() {
        @Override
        public void run() {
            try {
                packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                appInstalled = true;
            } catch (Throwable e){
                appInstalled = false;
            }
        }
    };

    public boolean isAppInstalled(){
        return appInstalled;
    }

    private void launchOtherApp(LaunchEntryPoint launchEntryPoint,
                                String uri, Runnable fallbackAction){
        if (isAppInstalled()){
            Intent launchIntent = null;
            // A null uri opens the app's main launch intent; otherwise the uri is rewritten to the
            // other app's scheme, and a null conversion result leaves no intent, so the fallback
            // runs.
            if (uri == null){
                launchIntent = packageManager.getLaunchIntentForPackage(getPackageName());
            } else {
                uri = InternalUri.convertToScheme(getUriScheme(), uri);
                if (uri != null){
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            if (launchIntent != null) {
                // The hook fires only when an intent was found, and before the activity is
                // started.
                onEntryPointLaunched(launchEntryPoint);
                App.getInstance().startActivity(launchIntent);
            } else {
                Ln.d("Could not launch other app :/");
                fallbackAction.run();
            }
        } else {
            fallbackAction.run();
        }
    }

    protected void onEntryPointLaunched(LaunchEntryPoint launchEntryPoint) {
    }

    public abstract String getPackageName();
    protected abstract String getUriScheme();

    protected abstract Runnable createFallback(LaunchEntryPoint launchEntryPoint);

    public void launch(LaunchEntryPoint launchEntryPoint, String uri) {
        launchOtherApp(launchEntryPoint, uri, createFallback(launchEntryPoint));
    }

    public void onEventBackgroundThread(AppVisibleEvent event) {
        checkInstalledTask.run();
    }

    /**
     * Where in this app the other app was opened from.
     */
    public interface LaunchEntryPoint {
    }
}
