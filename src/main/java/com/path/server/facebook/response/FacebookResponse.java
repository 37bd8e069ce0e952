package com.path.server.facebook.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Base of the Facebook Graph answers: an answer holds either its data or an "error" object.
 */
public class FacebookResponse {
    private Map<String, Object> error;

    @JsonProperty("error")
    public Map<String, Object> getError() {
        return error;
    }

    @JsonProperty("error")
    public void setError(Map<String, Object> error) {
        this.error = error;
    }

    @JsonIgnore
    public boolean isError() {
        return error != null;
    }
}
