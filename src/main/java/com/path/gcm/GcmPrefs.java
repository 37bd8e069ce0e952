package com.path.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.path.base.App;

import java.util.Map;

/**
 * The push registration this device holds. Callers lock on the instance while they register or
 * unregister.
 */
public abstract class GcmPrefs {
    private static final String KEY_TOKEN = "gcm_token";
    private static final String KEY_UNREGISTER_REQUEST_TIME = "gcm_unregister_request_time";

    private SharedPreferences prefs;

    public synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getContext().getSharedPreferences("gcm", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** The registration id the server knows; null or "" when there is none. */
    public String getToken() {
        return getPrefs().getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        getPrefs().edit().putString(KEY_TOKEN, token).commit();
    }

    public long getUnregisterRequestTime() {
        return getPrefs().getLong(KEY_UNREGISTER_REQUEST_TIME, 0L);
    }

    /** The GCM project that sends this app's pushes. */
    public abstract String getSenderId();

    /** Per-app message group flags sent with the token; null leaves the server's defaults. */
    public abstract Map<String, Integer> getFeatureFlags();
}
