/*
 * Holds a cover image URL that JSON reads and writes under the "source" key, through the annotated
 * accessors rather than the field itself.
 */
package com.path.server.facebook.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

@GenerateJsonProcessor
public class FacebookCover {
    @JsonIgnore
    private String url;

    @JsonProperty("source")
    public String getUrl() {
        return url;
    }
    @JsonProperty("source")
    public void setUrl(String url) {
        this.url = url;
    }
}
