/*
 * Holds the single api value from the settings response; unknown properties are skipped, and a
 * missing value leaves null.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Which API host the app should use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiSettingsResponse {
    private String api;

    @JsonProperty("api")
    public String getApi() {
        return api;
    }

    @JsonProperty("api")
    public void setApi(String api) {
        this.api = api;
    }
}
