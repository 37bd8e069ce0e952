/*
 * Maps a lens product's title, artist URL, paragraphs and filter id from JSON. It provides the
 * first three to the store through Product$InfoProvider.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * What a lens product installs, and its store page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product$Lens implements Product$InfoProvider, Serializable {
    private String title;
    private String artistUrl;
    private List<Product$Description> descriptions;
    private String filterId;

    @JsonProperty("title")
    @Override
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("artist_url")
    @Override
    public String getArtistUrl() {
        return artistUrl;
    }

    @JsonProperty("artist_url")
    public void setArtistUrl(String artistUrl) {
        this.artistUrl = artistUrl;
    }

    /**
     * The JSON key is description, in the singular, though it holds a list of Product$Description
     * paragraphs.
     */
    @JsonProperty("description")
    @Override
    public List<Product$Description> getDescriptions() {
        return descriptions;
    }

    @JsonProperty("description")
    public void setDescriptions(List<Product$Description> descriptions) {
        this.descriptions = descriptions;
    }

    /**
     * filter_id is not part of Product$InfoProvider, so code holding only the interface type
     * cannot reach it.
     */
    @JsonProperty("filter_id")
    public String getFilterId() {
        return filterId;
    }

    @JsonProperty("filter_id")
    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }
}
