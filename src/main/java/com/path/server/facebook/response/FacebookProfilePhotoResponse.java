/*
 * Reads a profile picture response whose "data" object is flattened into a URL and a silhouette
 * flag, exposed through getters that JSON ignores.
 */
package com.path.server.facebook.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.facebook.model.FacebookPicture;

@GenerateJsonProcessor
public class FacebookProfilePhotoResponse extends FacebookResponse {
    @JsonIgnore
    private boolean isSilhouette;
    @JsonIgnore
    private String url;

    @JsonProperty("data")
    public void setData(FacebookPicture.Data data) {
        url = data.getUrl();
        isSilhouette = data.isSilhouette();
    }

    @JsonIgnore
    public boolean isSilhouette() {
        return isSilhouette;
    }

    @JsonIgnore
    public String getUrl() {
        return url;
    }
}
