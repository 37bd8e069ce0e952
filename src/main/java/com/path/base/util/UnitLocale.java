/*
 * Picks metric or imperial units from a locale's country and formats a distance in meters as a
 * localized string. Each constant holds string resource ids for a small and a large unit in long
 * and short forms, and the factors that convert meters into each unit. It also holds the
 * large-unit value below which the small unit is used, and the small-unit value up to which a
 * nearby string replaces the number.
 */
package com.path.base.util;

import com.path.base.App;
import com.path.base.R;
import com.path.common.util.guava.Lists;

import java.util.List;
import java.util.Locale;

public enum UnitLocale {

    METRIC(
            R.string.distance_meters,
            R.string.distance_meters_short,
            R.string.distance_kilometers,
            R.string.distance_kilometers_short,
            1,
            0.001f,
            0.1f,
            100
    ),

    // countries with no/partial support for metric system.
    IMPERIAL(
            R.string.distance_feet,
            R.string.distance_foot_short,
            R.string.distance_miles,
            R.string.distance_miles_short,
            3.2808f,
            0.00062137f,
            0.1f,
            250
    );

    /**
     * Checked against the uppercased country code; any other code, including an empty one, gives
     * METRIC.
     */
    private static final List<String> IMPERIAL_COUNTRIES = Lists.newArrayList("US", "LR", "MM");

    private final int longFirstStringFormatId;
    private final int shortFirstStringFormatId;
    private final int longSecondStringFormatId;
    private final int shortSecondStringFormatId;
    private final int nearbyStringResId;

    private final float metersToFirstConversion;
    private final float metersToSecondConversion;
    private final float secondToFirstThreshold;
    private final float nearbyThreshold;

    /**
     * @return return unit  - metric or imperial - for the device
     */
    public static UnitLocale getDefault() {
        return from(Locale.getDefault());
    }

    /**
     * @return return unit - metric or imperial - for the country represented by given locale
     */
    public static UnitLocale from(Locale locale) {
        String country = locale.getCountry().toUpperCase();
        return IMPERIAL_COUNTRIES.contains(country) ? IMPERIAL : METRIC;
    }

    /**
     * metersConversion converts to the small unit and metersConversion2 to the large one; both
     * constants share the same nearby string.
     */
    UnitLocale(int longFirstStringFormatId,
               int shortFirstStringFormatId,
               int longSecondStringFormatId,
               int shortSecondStringFormatId,
               float metersConversion,
               float metersConversion2,
               float secondToFirstThreshold,
               float nearbyThreshold) {
        this.longFirstStringFormatId = longFirstStringFormatId;
        this.shortFirstStringFormatId = shortFirstStringFormatId;
        this.longSecondStringFormatId = longSecondStringFormatId;
        this.shortSecondStringFormatId = shortSecondStringFormatId;
        this.metersToFirstConversion = metersConversion;
        this.metersToSecondConversion = metersConversion2;
        this.secondToFirstThreshold = secondToFirstThreshold;
        this.nearbyThreshold = nearbyThreshold;

        this.nearbyStringResId = R.string.distance_nearby;
    }

    public int getLongFirstStringFormatId() {
        return longFirstStringFormatId;
    }

    public int getShortFirstStringFormatId() {
        return shortFirstStringFormatId;
    }

    public int getLongSecondStringFormatId() {
        return longSecondStringFormatId;
    }

    public int getShortSecondStringFormatId() {
        return shortSecondStringFormatId;
    }

    public float getMetersToFirstConversion() {
        return metersToFirstConversion;
    }

    public float getMetersToSecondConversion() {
        return metersToSecondConversion;
    }

    /**
     * Shorthand for short units with the nearby string allowed.
     */
    public String format(float meters) {
        return format(meters, true, true);
    }

    /**
     * @param meters base distance to convert
     * @param shortFormat should long or short units be used for presentation
     * @param allowNearby if set to true and displayed distance is under threshold up close will be shown instead
     * @return converted distance with units
     */
    public String format(float meters, boolean shortFormat, boolean allowNearby) {
        // Tries the large unit first and falls back to the small one below the threshold. Metric:
        // 1500 m gives 1.5, kept as kilometers; 50 m gives 0.05, then 50 meters, which is at most
        // 100, so the nearby string is used. Imperial: 100 m gives about 0.062 miles, then about
        // 328 feet, which is above 250, so feet are shown.
        float newDistance = meters * getMetersToSecondConversion();
        int formatId = shortFormat ? getShortSecondStringFormatId() : getLongSecondStringFormatId();
        if (newDistance < secondToFirstThreshold) {
            newDistance = meters * getMetersToFirstConversion();
            if (allowNearby && newDistance <= nearbyThreshold) {
                formatId = nearbyStringResId;
            } else {
                formatId = shortFormat ? getShortFirstStringFormatId() : getLongFirstStringFormatId();
            }
        }
        // The converted float is passed as the single format argument, even for the nearby string.
        return App.getContext().getString(formatId, newDistance);
    }

}
