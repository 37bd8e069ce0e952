package com.path.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The build the app runs as: DEBUG for a debuggable build, PRODUCTION otherwise. Injected as a
 * value and asked through the static helpers.
 */
public enum Environment {
    DEBUG,
    PRODUCTION;

    public static Environment current() {
        return (getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? DEBUG : PRODUCTION;
    }

    public static boolean isDebug() {
        return current() == DEBUG;
    }

    public static boolean isProduction() {
        return current() == PRODUCTION;
    }

    /**
     * This build is the messaging app, whose Application class lives in com.path.paperboy; the
     * sibling app (path:// scheme) is the other one.
     */
    public static boolean isPaperboy() {
        return App.getInstance().getClass().getName().startsWith("com.path.paperboy.");
    }

    public static boolean isKirby() {
        return !isPaperboy();
    }

    public static Context getApplicationContext() {
        return App.getInstance();
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }
}
