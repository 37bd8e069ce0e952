/*
 * Checks network state through the app's ConnectivityManager, caching the application context in a
 * static field on first use. isConnected reports whether the active network is connected or
 * connecting. When it is not and the caller asks for it, isConnected also enables the
 * connectivity-change receiver component so the app is told when the network returns. Any failure
 * is reported, and each check then answers with a fixed default.
 */
package com.path.base.util.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.base.App;
import com.path.base.receivers.ConnectivityChangedReceiver;
import com.path.common.util.bugs.ErrorReporting;

public class ConnectionUtil {
    private static Context appContext;

    public static boolean isConnected(boolean activateConnectivtyReceiverIfNeeded) {
        if (appContext == null) {
            appContext = App.getContext();
        }
        try {
            ConnectivityManager connectivityManager = App.getInstance(ConnectivityManager.class);
            if (connectivityManager == null) {
                throw new RuntimeException("cannot acquire connectivity manager");
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            // Only the disconnected case with the flag set goes on to enable the receiver; every
            // other case returns the plain check result here.
            if (connected || !activateConnectivtyReceiverIfNeeded) {
                return connected;
            }
            PackageManager pm = appContext.getPackageManager();
            ComponentName componentName = new ComponentName(appContext, ConnectivityChangedReceiver.class);
            if (pm != null) {
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }

            return false;
        } catch (Throwable t) {
            ErrorReporting.report("cannot check for network", t);
            // If the check itself fails, callers carry on as if online rather than treating an
            // unknown state as offline.
            return true;
        }
    }

    /**
     * A connection to a server failed. When the network is down and the flag is set, the
     * connectivity receiver is enabled, so the app hears when the network comes back.
     */
    public static void reportConnectionFailure(boolean activateConnectivityReceiverIfNeeded) {
        // The result is discarded; the call is made only for its receiver-enabling side effect.
        isConnected(activateConnectivityReceiverIfNeeded);
    }

    public static boolean isWifiConnected() {
        if (appContext == null) {
            appContext = App.getContext();
        }
        try {
            ConnectivityManager connectivityManager = App.getInstance(ConnectivityManager.class);
            if (connectivityManager == null) {
                throw new RuntimeException("cannot acquire connectivity manager");
            }
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo throws here and lands in the catch, which answers false.
            return networkInfo.isConnected();
        } catch (Throwable t) {
            ErrorReporting.report("cannot check for wifi connection", t);
            return false;
        }
    }
}
