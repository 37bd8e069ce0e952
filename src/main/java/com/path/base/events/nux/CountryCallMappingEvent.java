/*
 * Carries the country-to-calling-code table, its minimum and maximum lengths and a default
 * country.
 */
package com.path.base.events.nux;

import java.util.Collections;
import java.util.SortedMap;

public class CountryCallMappingEvent {
    private SortedMap<String, Integer> countryCallCodes;
    int maxLength;
    int minLength;
    String defaultCountry;

    /**
     * Note the parameter order: minLength comes before maxLength.
     */
    public CountryCallMappingEvent(SortedMap<String, Integer> countryCallCodes, int minLength, int maxLength,
                                   String defaultCountry) {
        // Wraps the caller's map in a read-only view: listeners cannot modify it, yet later
        // changes the caller makes still show through, and a null map throws NullPointerException
        // here.
        this.countryCallCodes = Collections.unmodifiableSortedMap(countryCallCodes);
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.defaultCountry = defaultCountry;
    }

    public SortedMap<String, Integer> getCountryCallCodes() {
        return countryCallCodes;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }
}
