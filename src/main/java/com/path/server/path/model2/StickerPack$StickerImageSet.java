/*
 * Holds the three button images of a sticker pack for one screen density, plus the base URL they
 * sit under. The JSON names differ from the Java names (for example "buttonimageunowned" is all
 * lower case). That means the @JsonProperty values, not the field names, must match the payload.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;

@GenerateJsonProcessor
public class StickerPack$StickerImageSet implements ValidateIncoming, Serializable {
    private static final long serialVersionUID = 1L;

    private PhotoInfo.FileInfo buttonImageUrl;
    private PhotoInfo.FileInfo buttonSelectedImageUrl;
    private PhotoInfo.FileInfo buttonImageUnowned;
    private String baseUrl;

    @JsonProperty("buttonImageURL")
    public PhotoInfo.FileInfo getButtonImageUrl() {
        return buttonImageUrl;
    }

    @JsonProperty("buttonImageURL")
    public void setButtonImageUrl(PhotoInfo.FileInfo buttonImageUrl) {
        this.buttonImageUrl = buttonImageUrl;
    }

    @JsonProperty("buttonSelectedImageURL")
    public PhotoInfo.FileInfo getButtonSelectedImageUrl() {
        return buttonSelectedImageUrl;
    }

    @JsonProperty("buttonSelectedImageURL")
    public void setButtonSelectedImageUrl(PhotoInfo.FileInfo buttonSelectedImageUrl) {
        this.buttonSelectedImageUrl = buttonSelectedImageUrl;
    }

    @JsonProperty("buttonimageunowned")
    public PhotoInfo.FileInfo getButtonImageUnowned() {
        return buttonImageUnowned;
    }

    @JsonProperty("buttonimageunowned")
    public void setButtonImageUnowned(PhotoInfo.FileInfo buttonImageUnowned) {
        this.buttonImageUnowned = buttonImageUnowned;
    }

    @JsonProperty("baseURL")
    public String getBaseUrl() {
        return baseUrl;
    }

    @JsonProperty("baseURL")
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Joins the parts with a single "/", so base "x" and file "a.png" give "x/a.png". A baseUrl
     * ending in "/" produces a double slash.
     */
    public String getFullUrl(String fileName) {
        return baseUrl + "/" + fileName;
    }

    @Override
    public boolean validate() {
        try {
            Preconditions.checkNotNull(baseUrl);
            Preconditions.checkNotNull(buttonImageUrl);
            Preconditions.checkNotNull(buttonSelectedImageUrl);
            Preconditions.checkNotNull(buttonImageUnowned);
            return buttonImageUrl.validate() && buttonSelectedImageUrl.validate() && buttonImageUnowned.validate();
        } catch (Throwable t) {
            return false;
        }
    }
}
