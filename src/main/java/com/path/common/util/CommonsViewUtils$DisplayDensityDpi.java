/*
 * Screen density buckets, each with a scale multiplier; unknown falls back to the hdpi factor of
 * 1.5.
 */
package com.path.common.util;

public enum CommonsViewUtils$DisplayDensityDpi {
    mdpi(1f), hdpi(1.5f), xhdpi(2f), xxhdpi(3f), unknown(1.5f);

    final float multiplier;

    CommonsViewUtils$DisplayDensityDpi(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return multiplier;
    }
}
