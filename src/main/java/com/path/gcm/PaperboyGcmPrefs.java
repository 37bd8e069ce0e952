/*
 * Supplies the sender id from a constant and returns no feature flags, so the server keeps its
 * defaults.
 */
package com.path.gcm;

import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class PaperboyGcmPrefs extends GcmPrefs {
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public PaperboyGcmPrefs() {
    }

    @Override
    public String getSenderId() {
        return SENDER_ID;
    }

    @Override
    public Map<String, Integer> getFeatureFlags() {
        return null;
    }
}
