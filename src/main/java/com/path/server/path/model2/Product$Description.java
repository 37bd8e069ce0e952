/*
 * Maps one heading-and-body pair from JSON. validate accepts the pair when at least one of the two
 * is present.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One paragraph of a product's store page: an optional heading and its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product$Description implements ValidateIncoming, Serializable {
    private String heading;
    private String body;

    @JsonProperty("heading")
    public String getHeading() {
        return heading;
    }

    @JsonProperty("heading")
    public void setHeading(String heading) {
        this.heading = heading;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public boolean validate() {
        // A body with no heading passes, as does a heading with no body. A pair with neither is
        // rejected.
        return heading != null || body != null;
    }
}
