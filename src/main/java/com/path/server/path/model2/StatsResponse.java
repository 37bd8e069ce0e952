/*
 * Holds three strings, host, target and url, each bound to the JSON key of the same name through
 * annotated setters and getters. It has only the implicit constructor, so JSON mapping fills it
 * through the setters after default construction.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

@GenerateJsonProcessor
public class StatsResponse {
    private String host;
    private String target;
    private String url;

    @JsonProperty("target")
    public void setTarget(String target) {
        this.target = target;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("host")
    public void setHost(String host) {
        this.host = host;
    }

    @JsonProperty("target")
    public String getTarget() {
        return target;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("host")
    public String getHost() {
        return host;
    }
}
