// Stand-in for Mixpanel (com.mixpanel.android.mpmetrics.MixpanelAPI), which can't be had here.
// Nothing is sent anywhere: events and profile updates are kept in memory and written to the device log.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MixpanelAPI {
    private static final String TAG = "Mixpanel";
    private static final Map<String, MixpanelAPI> instances = new ConcurrentHashMap<String, MixpanelAPI>();

    private final JSONObject superProperties = new JSONObject();
    private final People people = new People();
    private volatile String distinctId;
    private volatile boolean logPosts;

    public class People {
        private final JSONObject profile = new JSONObject();

        public synchronized void set(String property, Object value) {
            try {
                profile.put(property, value);
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
        }

        public synchronized void set(JSONObject properties) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                set(key, properties.opt(key));
            }
        }

        public synchronized void increment(String property, double value) {
            set(property, profile.optDouble(property, 0d) + value);
        }

        public void identify(String distinctId) {
            MixpanelAPI.this.distinctId = distinctId;
        }
    }

    private MixpanelAPI() {
    }

    public static MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI api = instances.get(token);
        if (api == null) {
            api = new MixpanelAPI();
            instances.put(token, api);
        }
        return api;
    }

    public void logPosts() {
        logPosts = true;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public People getPeople() {
        return people;
    }

    /**
     * Nothing is sent or kept, and super properties are not merged in; the event reaches only the
     * device log, and only after logPosts was called.
     */
    public void track(String eventName, JSONObject properties) {
        if (logPosts) {
            Log.d(TAG, "track " + eventName + " " + properties + " for " + distinctId);
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.opt(key));
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
        }
    }

    public synchronized void clearSuperProperties() {
        for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
    }

    /**
     * Empty here because nothing is queued, while the Mixpanel library sends its queued messages
     * to its servers.
     */
    public void flush() {
    }
}
