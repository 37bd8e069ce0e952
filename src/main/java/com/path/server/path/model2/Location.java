/*
 * Maps a latitude/longitude pair and an optional city to and from JSON, and can build one from the
 * device's last known Android position. validate requires both coordinates to be present.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.base.App;

import java.io.Serializable;

/**
 * A point on the map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements ValidateIncoming, Serializable {
    private Double lat;
    private Double lng;
    private String city;

    /**
     * The device's last known position, sent along with what the user uploads; null when none is
     * known.
     */
    public static Location getLocationMetadata() {
        final android.location.Location last = App.getInstance().getLastKnownLocation();
        // When no position is known, callers get null rather than a location with empty
        // coordinates.
        if (last == null) {
            return null;
        }
        final Location location = new Location();
        location.setLat(last.getLatitude());
        // Only the coordinates are copied, so city stays null on a location built here.
        location.setLng(last.getLongitude());
        return location;
    }

    @JsonProperty("lat")
    public Double getLat() {
        return lat;
    }

    @JsonProperty("lat")
    public void setLat(Double lat) {
        this.lat = lat;
    }

    @JsonProperty("lng")
    public Double getLng() {
        return lng;
    }

    @JsonProperty("lng")
    public void setLng(Double lng) {
        this.lng = lng;
    }

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public boolean validate() {
        return lat != null && lng != null;
    }

    @Override
    public String toString() {
        // Joins the coordinates with a comma, for example 37.77,-122.42. A missing coordinate
        // prints as null.
        return lat + "," + lng;
    }
}
