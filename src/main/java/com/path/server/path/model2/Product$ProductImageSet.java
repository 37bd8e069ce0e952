/*
 * Adds the file names for a product page's background, artist photo and carousel to the base image
 * set. These are read from JSON, and unknown properties are skipped.
 * Product.getStoreCarouselImageUrls turns each carousel entry into a full URL through getFullUrl,
 * which this class inherits.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The images of a product's own page: background, artist photo and the carousel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product$ProductImageSet extends Product$BaseProductImageSet implements Serializable {
    private String background;
    private String artistPhoto;
    /**
     * Holds file names, not URLs, and is null when the JSON has no carousel; Product then returns
     * an empty list.
     */
    private List<String> carousel;

    @JsonProperty("background")
    public String getBackground() {
        return background;
    }

    @JsonProperty("background")
    public void setBackground(String background) {
        this.background = background;
    }

    @JsonProperty("artistPhoto")
    public String getArtistPhoto() {
        return artistPhoto;
    }

    @JsonProperty("artistPhoto")
    public void setArtistPhoto(String artistPhoto) {
        this.artistPhoto = artistPhoto;
    }

    @JsonProperty("carousel")
    public List<String> getCarousel() {
        return carousel;
    }

    @JsonProperty("carousel")
    public void setCarousel(List<String> carousel) {
        this.carousel = carousel;
    }
}
