/*
 * Holds the city and neighborhood names of a place as a JSON-mapped bean, and ignores unknown JSON
 * keys when it is read.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where a point lies: its city and neighborhood names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoData implements ValidateIncoming, Serializable {
    private String city;
    private String neighborhood;

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("neighborhood")
    public String getNeighborhood() {
        return neighborhood;
    }

    @JsonProperty("neighborhood")
    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    @Override
    public boolean validate() {
        // The object passes when either name is present, so a place known only by its neighborhood
        // is accepted. It fails only when both names are null.
        return city != null || neighborhood != null;
    }
}
