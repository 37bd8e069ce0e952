// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which can't be had here.
// Nothing is sent anywhere: reports go to the device log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public interface Listener {
        void crashlyticsDidDetectCrashDuringPreviousExecution();
    }

    private static final String TAG = "Crashlytics";
    private boolean debugMode;
    private Listener listener;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * The listener is stored but never called in this stub, while real Crashlytics calls it at the
     * start that follows a crash.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user id " + identifier);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name " + name);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "reported exception", throwable);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
