/*
 * Background logout task started by performLogout and never cancelable. Its call starts logout for
 * the token, waits for it, forces cleanup if the session is still not logged out, and broadcasts
 * that all activities should close. onFinished then retries logout through the shared
 * LogoutManager if the session is still incomplete, resets performance data, and shows the sign-up
 * flow.
 */
package com.path.base.activities;

import android.app.Activity;

import com.path.base.App;
import com.path.base.LoginLogoutLog;
import com.path.base.LogoutManager;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.performance.PerfAnalyzer;

class BaseEntryPointActivity$5 extends BackgroundTask<Void> {
    final BaseEntryPointActivity activity;
    final String token;

    BaseEntryPointActivity$5(BaseEntryPointActivity activity, Activity context, String message, boolean cancelable, String token) {
        super(context, message, cancelable);
        this.activity = activity;
        this.token = token;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public Void call() {
        // The wait and the forced cleanup happen only when startLogout returns true; the kill
        // broadcast is sent either way.
        if(this.activity.logoutManager.startLogout(this.token)) {
            LoginLogoutLog.log("WAITING FOR FULL LOGOUT...");
            this.activity.logoutManager.waitForLogout();
            LoginLogoutLog.log("END WAITING FOR FULL LOGOUT...");
            // If the session is still not logged out after the wait, the cleanup and the notice to
            // apps are done here directly.
            if(!this.activity.logoutManager.isLoggedOut()) {
                LoginLogoutLog.log("WAITING TO LONG, CLEANUP UP ANYWAY");
                this.activity.logoutManager.performLogoutAndNotifyApps();
            }
        }

        LogoutManager.sendKillAllActivitiesBroadcast();
        return null;
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // The retry uses the same token that this task was given.
        if(this.activity.userSession.isSessionIncomplete()) {
            LogoutManager.log("LOGOUT WAS NOT SUCCESSFUL SO TRY AGAIN");
            App.get(LogoutManager.class).logout(this.token);
            LogoutManager.log("FINISHING FULL LOGOUT");
        }

        PerfAnalyzer.reset();
        this.activity.showNuxFlow();
    }
}
