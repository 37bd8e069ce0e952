package com.path.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context and the debug flag for the common utilities. The application
 * hands its context in through {@link #init(Context)} when it starts.
 */
public class CommonsEnvironment {
    private static Context applicationContext;
    private static boolean debug;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        debug = (applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isDebug() {
        return debug;
    }
}
