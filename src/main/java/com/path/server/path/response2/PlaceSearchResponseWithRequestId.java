/*
 * Holds a venue search reply: the request id, an optional radius and the venue list arrive through
 * the JSON setters. validate rejects a reply without a venue list and filters the venues through
 * ModelUtils.removeInvalid. postProcess writes the request id into every venue the list holds when
 * it runs.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.ValidateIncoming;
import com.path.server.path.response.RequiresPostProcessing;

import java.util.List;

/**
 * Venue search result; every venue is tagged with the request id it came from.
 */
@GenerateJsonProcessor
public class PlaceSearchResponseWithRequestId implements ValidateIncoming, RequiresPostProcessing {
    private String foursquareRequestId;
    /**
     * Boxed so that an absent "overridden_radius" key stays null; neither validate nor postProcess
     * reads it.
     */
    private Integer overriddenRadius;

    private List<FoursquarePlace> venues;

    @JsonProperty("foursquare_request_id")
    public String getFoursquareRequestId() {
        return foursquareRequestId;
    }

    @JsonProperty("foursquare_request_id")
    public void setFoursquareRequestId(String foursquareRequestId) {
        this.foursquareRequestId = foursquareRequestId;
    }

    @JsonProperty("overridden_radius")
    public Integer getOverriddenRadius() {
        return overriddenRadius;
    }

    @JsonProperty("overridden_radius")
    public void setOverriddenRadius(Integer overriddenRadius) {
        this.overriddenRadius = overriddenRadius;
    }
    
    @JsonProperty("venues")
    public List<FoursquarePlace> getVenues() {
        return venues;
    }
    
    @JsonProperty("venues")
    public void setVenues(List<FoursquarePlace> venues) {
        this.venues = venues;
    }

    @Override
    public void postProcess() {
        // Nothing is stamped if either the request id or the venue list is null.
        if (foursquareRequestId != null && venues != null) {
            for (FoursquarePlace fp : venues) {
                // All venues share the one request id; a null element in the list throws
                // NullPointerException here.
                fp.setLastRequestId(foursquareRequestId);
            }
        }
    }

    @Override
    public boolean validate() {
        // A missing venue list fails, while an empty list passes.
        if (venues == null) {
            return false;
        } else {
            ModelUtils.removeInvalid(venues);
            // True whatever removeInvalid leaves, so a list filtered down to zero venues still
            // passes.
            return true;
        }
    }
}
