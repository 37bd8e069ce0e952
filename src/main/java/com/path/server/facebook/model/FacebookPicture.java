/*
 * Holds the JSON data of a profile picture, bound by Jackson annotations. A JSON processor is
 * generated for the nested Data class.
 */
package com.path.server.facebook.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

/**
 * A Facebook profile picture, as the Graph API's "picture" edge gives it.
 */
public class FacebookPicture {

    @GenerateJsonProcessor
    public static class Data {
        private String url;
        /**
         * Bound to "is_silhouette". The primitive stays false when the key is absent from the
         * JSON.
         */
        private boolean isSilhouette;

        @JsonProperty("url")
        public String getUrl() {
            return url;
        }

        @JsonProperty("url")
        public void setUrl(String url) {
            this.url = url;
        }

        @JsonProperty("is_silhouette")
        public boolean isSilhouette() {
            return isSilhouette;
        }

        @JsonProperty("is_silhouette")
        public void setSilhouette(boolean isSilhouette) {
            this.isSilhouette = isSilhouette;
        }
    }
}
