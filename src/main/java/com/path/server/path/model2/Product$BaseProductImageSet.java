package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A product's store images in one screen density, as file names under a base URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product$BaseProductImageSet implements ValidateIncoming, Serializable {
    private String baseUrl;
    private String feedPurchased;

    @JsonProperty("baseURL")
    public String getBaseUrl() {
        return baseUrl;
    }

    @JsonProperty("baseURL")
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @JsonProperty("feedPurchased")
    public String getFeedPurchased() {
        return feedPurchased;
    }

    @JsonProperty("feedPurchased")
    public void setFeedPurchased(String feedPurchased) {
        this.feedPurchased = feedPurchased;
    }

    /** A file of this set as a full URL. */
    @JsonIgnore
    public String getFullUrl(String fileName) {
        return baseUrl + "/" + fileName;
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        return baseUrl != null && feedPurchased != null;
    }
}
