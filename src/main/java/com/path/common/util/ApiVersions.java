/*
 * Compares the running device's SDK level from Build.VERSION.SDK_INT against a given API level.
 * The constants name the levels used elsewhere, and each method is one comparison that keeps no
 * state.
 */
package com.path.common.util;

import android.os.Build;

public class ApiVersions {
    public static final int JELLY_BEAN = 16;
    public static final int JELLY_BEAN_MR1 = 17;
    public static final int JELLY_BEAN_MR2 = 18;
    public static final int KITKAT = 19;
    /**
     * Level 20 has no constant, so a level-20 device is below LOLLIPOP and above KITKAT.
     */
    public static final int LOLLIPOP = 21;

    public static boolean below(int apiVersion){
        return Build.VERSION.SDK_INT < apiVersion;
    }

    public static boolean belowEq(int apiVersion){
        return Build.VERSION.SDK_INT <= apiVersion;
    }

    public static boolean above(int apiVersion){
        return Build.VERSION.SDK_INT > apiVersion;
    }

    public static boolean aboveEq(int apiVersion){
        return Build.VERSION.SDK_INT >= apiVersion;
    }

    public static boolean equal(int apiVersion){
        return Build.VERSION.SDK_INT == apiVersion;
    }
}
