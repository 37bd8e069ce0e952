/*
 * Extends a reverse-geocode response with a Weather value, mapped to JSON as "weather". Validation
 * also requires that weather is present and passes its own validate().
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Preconditions;
import com.path.server.path.response2.ReverseGeocodeResponse;

import java.io.Serializable;

@GenerateJsonProcessor
public class CoverInfo extends ReverseGeocodeResponse implements Serializable {
    public CoverInfo() {
        super();
    }
    public CoverInfo(GeoData geoData, Weather weather) {
        super(geoData);
        this.weather = weather;
    }

    private Weather weather;
    @JsonProperty("weather")
    public Weather getWeather() {
        return weather;
    }

    @JsonProperty("weather")
    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    @Override
    public boolean validate() {
        // Weather is checked only when the parent's validation has passed; otherwise the parent's
        // false is returned as is.
        boolean valid = super.validate();
        if (valid) {
            try {
                // A RuntimeException from this check, or the one thrown when weather fails
                // validate(), is caught below, and the result becomes false instead of the
                // exception propagating.
                Preconditions.checkNotNull(this.weather);
                if (!this.getWeather().validate()) {
                    throw new RuntimeException();
                }
            } catch (RuntimeException e) {
                valid = false;
            }
        }
        return valid;
    }
}
