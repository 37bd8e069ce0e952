/*
 * Reports a country and its phone calling code, along with a minimum length value.
 */
package com.path.base.events.nux;

public class CountryCallCodeEvent {
    Integer callCode;
    String country;
    int minLength = 0;

    /**
     * The int code is boxed into the Integer field, so getCallCode is never null for events built
     * here.
     */
    public CountryCallCodeEvent(int callCode, int minLength, String country) {
        this.callCode = callCode;
        this.minLength = minLength;
        this.country = country;
    }

    public Integer getCallCode() {
        return callCode;
    }

    public String getCountry() {
        return country;
    }
}
