/*
 * Wraps the GeoData found under "geo_data". It is built either by JSON decoding through the
 * no-argument constructor and setter, or directly with a value.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.model2.GeoData;
import com.path.server.path.model2.ValidateIncoming;

import java.io.Serializable;

@GenerateJsonProcessor
public class ReverseGeocodeResponse implements ValidateIncoming, Serializable {
    
    private GeoData geoData;

    public ReverseGeocodeResponse() {
    }

    public ReverseGeocodeResponse(GeoData geoData) {
        this.geoData = geoData;
    }
    
    @JsonProperty("geo_data")
    public GeoData getGeoData() {
        return geoData;
    }
    
    @JsonProperty("geo_data")
    public void setGeoData(GeoData geoData) {
        this.geoData = geoData;
    }

    @Override
    public boolean validate() {
        // Short-circuits on null so GeoData.validate is only called on a present value; both
        // checks must pass.
        return geoData != null && geoData.validate();
    }
}
