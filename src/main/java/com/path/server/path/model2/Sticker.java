/*
 * Turns a sticker's server JSON into the fields of StickerBase and passes them on to sticker
 * providers. The dimensions, feedDimensions and commentDimensions objects are unpacked into
 * separate 1x width and height fields, and the properties map sets the directional flag.
 * toStickerProvider builds a provider of any requested type from these fields and turns each
 * absent size into 0.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.common.stickers.StickerProvider;
import com.path.common.stickers.StickerUtils;

import java.io.Serializable;
import java.util.Map;

public class Sticker extends StickerBase {

    public Sticker() {
        super();
    }

    public Sticker(String id) {
        super(id);
    }

    public Sticker(String id, String url, Integer orderIndex, String packId, Integer width, Integer height, Boolean isDirectional, Integer oneXwidth, Integer oneXheight, Integer commentOneXwidth, Integer commentOneXheight, Integer feedOneXwidth, Integer feedOneXheight, Integer widthScale) {
        super(id, url, orderIndex, packId, width, height, isDirectional, oneXwidth, oneXheight, commentOneXwidth, commentOneXheight, feedOneXwidth, feedOneXheight, widthScale);
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        // Only an id and a URL are required; sizes may be absent, and toStickerProvider then
        // passes 0 for them.
        return id != null && url != null;
    }

    /** The size at 1x; it is also the sticker's size where no scale is given. */
    @JsonProperty("dimensions")
    public void setDimension(Dimension dimension) {
        // A null object leaves all four fields unchanged, so any sizes already set are kept.
        if (dimension != null) {
            oneXwidth = dimension.getWidth();
            oneXheight = dimension.getHeight();
            // The plain width and height get the same numbers as the 1x fields; for example
            // {width:64,height:48} sets all four to 64 and 48.
            width = dimension.getWidth();
            height = dimension.getHeight();
        }
    }

    @JsonProperty("feedDimensions")
    public void setFeedDimensions(Dimension dimension) {
        if (dimension != null) {
            feedOneXwidth = dimension.getWidth();
            feedOneXheight = dimension.getHeight();
        }
    }

    @JsonProperty("commentDimensions")
    public void setCommentDimensions(Dimension dimension) {
        if (dimension != null) {
            commentOneXwidth = dimension.getWidth();
            commentOneXheight = dimension.getHeight();
        }
    }

    /** Server flags of the sticker; "directional" ("1" or "true") marks one that may be mirrored. */
    @JsonProperty("properties")
    public void setProperties(Map<String, String> properties) {
        String directional = properties == null ? null : properties.get("directional");
        // Only a present key changes the flag. "1" or "true" in any case sets it true, "0" or
        // "yes" sets it false, and a map without the key keeps the earlier value.
        if (directional != null) {
            isDirectional = "1".equals(directional) || Boolean.parseBoolean(directional);
        }
    }

    public String getFullUrl(StickerProvider.StickerLocation location) {
        return StickerUtils.getFullUrl(url, location);
    }

    /** A payload or other provider of the given type that describes this sticker. */
    public <T extends StickerProvider> T toStickerProvider(Class<T> type) {
        T provider;
        try {
            // Needs an accessible no-argument constructor; any failure to create the instance is
            // rethrown as IllegalArgumentException with the type's name.
            provider = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        provider.setStickerId(id);
        provider.setPackId(packId);
        provider.setBaseUrl(url);
        // A null flag counts as not directional.
        provider.setIsDirectional(Boolean.TRUE.equals(isDirectional));
        // Passes the 1x sizes, not width and height, and an absent size becomes 0.
        provider.setWidth(valueOf(oneXwidth));
        provider.setHeight(valueOf(oneXheight));
        provider.setFeedWidth(valueOf(feedOneXwidth));
        provider.setFeedHeight(valueOf(feedOneXheight));
        provider.setCommentWidth(valueOf(commentOneXwidth));
        provider.setCommentHeight(valueOf(commentOneXheight));
        return provider;
    }

    private static int valueOf(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * A width and height in pixels at 1x.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dimension implements Serializable {
        private int width;
        private int height;

        @JsonProperty("width")
        public int getWidth() {
            return width;
        }

        @JsonProperty("width")
        public void setWidth(int width) {
            this.width = width;
        }

        @JsonProperty("height")
        public int getHeight() {
            return height;
        }

        @JsonProperty("height")
        public void setHeight(int height) {
            this.height = height;
        }
    }
}
