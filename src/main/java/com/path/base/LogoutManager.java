package com.path.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.authentication.BaseAccountAuthenticator;
import com.path.base.jobs.application.DeleteGcmTokenFromServerJob;
import com.path.common.util.Ln;
import com.path.gcm.GcmPrefs;

import java.io.IOException;

/**
 * Runs a logout: drops the push token, clears the session and the local data, closes the open
 * screens and tells the sibling apps (LogoutBroadcastReceiver) to finish their part.
 */
public abstract class LogoutManager {
    public static final String ACTION_LOGOUT = "com.path.action.LOGOUT";
    private static final long LOGOUT_TIMEOUT_MS = 10000;

    private boolean loggingOut;
    private boolean loggedOut;
    private final Object finishLock = new Object();

    protected LogoutManager() {
    }

    public static void log(String message) {
        LoginLogoutLog.log(message);
    }

    public static void logError(String message, Throwable t) {
        Ln.e(t, "LOGIN/LOGOUT: %s", message);
    }

    public static void sendKillAllActivitiesBroadcast() {
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("ACTION_LOCAL_LOGOUT_KILL_ACTIVITIES"));
    }

    /**
     * A user is logged in: no logout is under way.
     */
    public synchronized void setLoginStates() {
        loggingOut = false;
        loggedOut = false;
    }

    /**
     * Signs the user out from the start ("not you" on the signed-in splash): an earlier logout's
     * states are dropped, then the logout runs and is waited for.
     */
    public void resetLogoutStates() {
        setLoginStates();
        logoutWithTimeout();
    }

    public synchronized boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * Opens the entry point, which runs the logout and then shows the sign-up and log-in screen.
     */
    public void logout(Activity activity) {
        activity.startActivity(BaseEntryPointActivity.intentForLogout(activity, UserSession.getInstance().getToken()));
    }

    /**
     * Starts a logout in the background; false when there is nothing to log out.
     */
    public boolean startLogout(final String token) {
        synchronized (this) {
            if (loggingOut || (loggedOut && !UserSession.getInstance().isSessionIncomplete())) {
                return loggingOut;
            }
            loggingOut = true;
        }
        App.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                logout(token);
            }
        });
        return true;
    }

    public synchronized void waitForLogout() {
        long end = System.currentTimeMillis() + LOGOUT_TIMEOUT_MS;
        long left;
        while (!loggedOut && (left = end - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Logs out now and waits for it, at most the logout timeout.
     */
    public void logoutWithTimeout() {
        if (startLogout(UserSession.getInstance().getToken())) {
            waitForLogout();
        }
    }

    public void logout(String token) {
        try {
            unregisterGcm(token, System.currentTimeMillis());
        } catch (Throwable t) {
            logError("Error while unregistering gcm token", t);
        }
        performLogoutAndNotifyApps();
    }

    public void unregisterGcm(String token, long requestTs) throws IOException {
        String registrationId = App.get(GcmPrefs.class).getToken();
        if (registrationId != null && registrationId.length() > 0) {
            DeleteGcmTokenFromServerJob.unregisterFromServer(registrationId, token, requestTs);
        }
    }

    public void performLogoutAndNotifyApps() {
        finishLogout();
        Intent intent = new Intent(ACTION_LOGOUT);
        intent.putExtra("APP_KEY", App.getContext().getPackageName());
        intent.putExtra("VERSION", 1);
        intent.putExtra("STEP", 2);
        intent.putExtra("REQUEST_TS", System.currentTimeMillis());
        App.getContext().sendBroadcast(intent);
    }

    /**
     * Clears this app's session and data and removes its account from the device, once per
     * logout; no session is left half there.
     */
    public void finishLogout() {
        synchronized (finishLock) {
            if (isLoggedOut()) {
                return;
            }
            log("FINISH LOGOUT");
            UserSession userSession = UserSession.getInstance();
            userSession.clearSessionData();
            userSession.logout();
            BaseAccountAuthenticator.removeAllAccounts(App.getContext());
            synchronized (this) {
                loggingOut = false;
                loggedOut = true;
                notifyAll();
            }
        }
    }
}
