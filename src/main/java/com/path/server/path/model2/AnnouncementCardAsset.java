/*
 * Describes one asset of an announcement card: its type, pixel width and height, and urls, bound
 * from JSON through the @JsonProperty accessors and checked by validate.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;

@GenerateJsonProcessor
public class AnnouncementCardAsset implements ValidateIncoming, Serializable {
    /**
     * Fixed serialization id, so Java-serialized instances stay readable while it is unchanged.
     */
    private static final long serialVersionUID = 126L;


    private AnnouncementCardAssetType type;
    @JsonProperty("type")
    public void setType(AnnouncementCardAssetType type) {
        this.type = type;
    }

    @JsonProperty("type")
    public AnnouncementCardAssetType getType() {
        return type;
    }

    /**
     * Primitive int, so a width the JSON omits stays 0; height behaves the same.
     */
    private int width;
    @JsonProperty("width")
    public void setWidth(int width) {
        this.width = width;
    }

    @JsonProperty("width")
    public int getWidth() {
        return width;
    }

    private int height;
    @JsonProperty("height")
    public void setHeight(int height) {
        this.height = height;
    }

    @JsonProperty("height")
    public int getHeight() {
        return height;
    }

    private Urls urls;
    @JsonProperty("urls")
    public void setUrls(Urls urls) {
        this.urls = urls;
    }

    @JsonProperty("urls")
    public Urls getUrls() {
        return urls;
    }

    @Override
    public boolean validate() {
        // Any RuntimeException becomes false instead of escaping, whether from a null type, null
        // urls or the throw when urls.validate() fails.
        try {
            Preconditions.checkNotNull(getType());
            Preconditions.checkNotNull(getWidth());
            Preconditions.checkNotNull(getHeight());
            Preconditions.checkNotNull(getUrls());
            if (!urls.validate()) {
                throw new RuntimeException("urls not valid");
            }
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }
}
