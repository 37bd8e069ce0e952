// Stand-in for Google Play services (com.google.android.gms.location.DetectedActivity), which can't be had here.
package com.google.android.gms.location;

import java.io.Serializable;

/**
 * Keeps the type and confidence as given, and is Serializable here, while the Play services class
 * is Parcelable.
 */
public class DetectedActivity implements Serializable {
    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int TILTING = 5;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }
}
