package com.path.base.util;

import android.location.Location;

/**
 * Distance helpers for places near a location.
 */
public class LocationUtil {
    /** Mean length of one degree of latitude, in meters. */
    private static final double METERS_PER_DEGREE = 111_320d;

    /**
     * Degrees of latitude that span the given distance in meters.
     */
    public static double distanceToDegrees(double meters) {
        return meters / METERS_PER_DEGREE;
    }

    /**
     * Distance in meters between two points, along the earth's surface.
     */
    public static float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }
}
