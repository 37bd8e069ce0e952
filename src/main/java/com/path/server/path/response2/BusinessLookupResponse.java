/*
 * Carries a looked-up place, or an error message from the error key. After parsing, a place that
 * fails validation is dropped and a valid one is marked as having its hours fetched.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.response.RequiresPostProcessing;

import java.io.Serializable;

@GenerateJsonProcessor
public class BusinessLookupResponse implements RequiresPostProcessing, Serializable {
    private FoursquarePlace business;
    private String errorMessage;

    @JsonProperty("business")
    public FoursquarePlace getBusiness() {
        return business;
    }

    @JsonProperty("business")
    public void setBusiness(FoursquarePlace business) {
        this.business = business;
    }

    @JsonProperty("error")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JsonProperty("error")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void postProcess() {
        // A missing business stays null, and an invalid one is also turned into null, so callers
        // see either null or a place that passed validate.
        if (business != null) {
            if (business.validate()) {
                business.setHoursFetched(true);
            } else {
                business = null;
            }
        }
    }
}
