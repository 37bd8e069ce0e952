package com.path.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Hands out the app's preference files by name. The default file holds the user's settings and is
 * cleared on logout; the permanent file outlives logouts.
 */
public class PathPreferenceManager {
    private static final String PERMANENT = "permanent";
    private static PathPreferenceManager instance;

    private final Context context;

    private PathPreferenceManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PathPreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PathPreferenceManager(context);
        }
        return instance;
    }

    public static PathPreferenceManager from(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getSharedPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name);
    }

    public SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPermanentPreferences() {
        return getSharedPreferences(PERMANENT);
    }
}
