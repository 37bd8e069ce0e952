/*
 * Wraps the catalog's version and download URL from the server's JSON. Catalog.createIdentifier
 * joins the two, so a change in either gives a new string, and createDownloadUrl returns the URL
 * unchanged.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where the current store catalog can be downloaded, and which version it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreCatalogResponse {
    private Catalog catalog;

    @JsonProperty("catalog")
    public Catalog getCatalog() {
        return catalog;
    }

    @JsonProperty("catalog")
    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Catalog {
        private String version;
        private String url;

        @JsonProperty("version")
        public String getVersion() {
            return version;
        }

        @JsonProperty("version")
        public void setVersion(String version) {
            this.version = version;
        }

        @JsonProperty("url")
        public String getUrl() {
            return url;
        }

        @JsonProperty("url")
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Changes whenever the catalog to download changes.
         */
        public String createIdentifier() {
            return version + "@" + url;
        }

        public String createDownloadUrl() {
            return url;
        }
    }
}
