/*
 * Acts on logout notifications broadcast by other apps, each sender named by the APP_KEY extra, by
 * either unregistering a GCM token or finishing logout through LogoutManager. Broadcasts from this
 * app's own package are dropped. A token unregistration is also dropped while this app still holds
 * a session token. Both actions run through ThreadUtil.executeNoNetwork with errors only logged,
 * so handleBroadcast returns without waiting.
 */
package com.path.base.receivers;

import android.content.Context;
import android.content.Intent;

import com.path.base.App;
import com.path.base.LogoutManager;
import com.path.base.UserSession;
import com.path.base.util.ThreadUtil;
import com.path.gcm.GcmPrefs;
import com.path.support.PDIBroadcastReceiver;

public class LogoutBroadcastReceiver extends PDIBroadcastReceiver {
    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        final String fromKey = intent.getStringExtra("APP_KEY");
        LogoutManager.log("received a logout notification from " + fromKey);
        if(App.getContext().getPackageName().equals(fromKey)) {
            // sent by this app, ignore it
            return;
        }

        // Absent extras read as 0, so a sender that sets no VERSION is handled by the version 0
        // rules.
        final int version = intent.getIntExtra("VERSION", 0);
        final int minLoggedInStep = intent.getIntExtra("STEP", 0);
        final long requestTs = intent.getLongExtra("REQUEST_TS", 0);
        final String tokenToUnregister = intent.getStringExtra("TOKEN_KEY");


        if (tokenToUnregister != null && UserSession.getInstance().getToken() != null) {
            // still logged in, ignore it
            return;
        }
        LogoutManager.log("received a logout notification version " + version + " type " + minLoggedInStep + " token " + tokenToUnregister);

        // Version 0 chooses by the token alone: with a token it unregisters that token with a
        // request time of 0, and with no token it finishes logout.
        if (version == 0) {
            if (tokenToUnregister != null) {
                LogoutManager.log("received a logout notification to unregister " + tokenToUnregister + " from " + fromKey + " version:" + version);
                GcmPrefs gcmPrefs = App.get(GcmPrefs.class);
                gcmPrefs.getUnregisterRequestTime();

                performGmcUnregistration(tokenToUnregister, 0);
            } else {
                LogoutManager.log("received a logout notification to finish logout " + tokenToUnregister + " from " + fromKey + " version:" + version);
                performLogoutCleanup();
            }
        } else if (version == 1) {
            if (minLoggedInStep == 1) {
                LogoutManager.log("received a logout notification to unregister " + tokenToUnregister + " from " + fromKey + " version:" + version);
                performGmcUnregistration(tokenToUnregister, requestTs);
            } else if (minLoggedInStep == 2) {
                LogoutManager.log("received a logout notification to finish logout " + tokenToUnregister + " from " + fromKey + " version:" + version);
                performLogoutCleanup();
            }
        }
    }

    private void performGmcUnregistration(final String token, final long requestTs) {
        final LogoutManager manager = App.get(LogoutManager.class);
        ThreadUtil.executeNoNetwork(new Runnable() {
            @Override
            public void run() {
                try {
                    manager.unregisterGcm(token, requestTs);
                } catch(Throwable t) {
                    LogoutManager.logError("Error while performing gmc unregister", t);
                }
            }
        });
    }

    private void performLogoutCleanup() {
        final LogoutManager manager = App.get(LogoutManager.class);
        ThreadUtil.executeNoNetwork(new Runnable() {
            @Override
            public void run() {
                try {
                    manager.finishLogout();
                } catch(Throwable t) {
                    LogoutManager.logError("Error while performing logout cleanup", t);
                }
            }
        });
    }

}
