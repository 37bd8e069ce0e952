/*
 * Maps a photo's base URL and its small, medium and original file entries from JSON, and builds a
 * full URL for each size. All three URL getters go through fullUrl, which joins the base URL and
 * the file name unless the file is already a full URL. These derived URLs are JsonIgnore, so they
 * are not written back as JSON.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A photo on the server: a base URL and the files of its sizes (names relative to the base URL,
 * or full URLs).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoInfo implements Serializable {
    private String url;
    private FileInfo small;
    private FileInfo medium;
    private FileInfo original;

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("small")
    public FileInfo getSmall() {
        return small;
    }

    @JsonProperty("small")
    public void setSmall(FileInfo small) {
        this.small = small;
    }

    @JsonProperty("medium")
    public FileInfo getMedium() {
        return medium;
    }

    @JsonProperty("medium")
    public void setMedium(FileInfo medium) {
        this.medium = medium;
    }

    @JsonProperty("original")
    public FileInfo getOriginal() {
        return original;
    }

    @JsonProperty("original")
    public void setOriginal(FileInfo original) {
        this.original = original;
    }

    @JsonIgnore
    public String getSmallUrl() {
        return fullUrl(small);
    }

    @JsonIgnore
    public String getMediumUrl() {
        return fullUrl(medium);
    }

    @JsonIgnore
    public String getOriginalUrl() {
        return fullUrl(original);
    }

    private String fullUrl(FileInfo fileInfo) {
        // A missing size, or a size without a file name, yields null.
        if (fileInfo == null || fileInfo.getFile() == null) {
            return null;
        }
        String file = fileInfo.getFile();
        // A file name containing :// is taken to be a full URL and is returned as it is. Any file
        // name is also returned as it is when there is no base URL.
        if (url == null || file.contains("://")) {
            return file;
        }
        // Adds a slash only when the base URL lacks one. For example, base "a/b" and base "a/b/"
        // with file "s.jpg" both give "a/b/s.jpg".
        return url.endsWith("/") ? url + file : url + "/" + file;
    }

    /**
     * One stored file of a photo or video and its size in pixels.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FileInfo implements ValidateIncoming, Serializable {
        private String file;
        private Integer width;
        private Integer height;

        @JsonProperty("file")
        public String getFile() {
            return file;
        }

        @JsonProperty("file")
        public void setFile(String file) {
            this.file = file;
        }

        @JsonProperty("width")
        public Integer getWidth() {
            return width;
        }

        @JsonProperty("width")
        public void setWidth(Integer width) {
            this.width = width;
        }

        @JsonProperty("height")
        public Integer getHeight() {
            return height;
        }

        @JsonProperty("height")
        public void setHeight(Integer height) {
            this.height = height;
        }

        @Override
        public boolean validate() {
            // A file entry is valid when it names a file; its width and height may be absent.
            return file != null;
        }
    }
}
