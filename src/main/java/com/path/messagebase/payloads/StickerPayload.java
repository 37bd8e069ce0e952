/*
 * Carries a sticker message: its sticker and pack ids, a base image URL, a full size plus comment
 * and feed sizes, and a directional flag. Jackson reads and writes these fields under snake_case
 * keys, and toXML and the Parcel methods carry a smaller subset. Per-location URL, width and
 * height are computed through StickerUtils on first request and kept in transient maps. validate()
 * also fills a zero comment width or height with half the full size, so comment sizes read before
 * it runs may still be zero.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.common.stickers.StickerProvider;
import com.path.common.stickers.StickerProvider.StickerLocation;
import com.path.common.stickers.StickerUtils;
import com.path.common.util.guava.Maps;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class StickerPayload extends PathPayload implements StickerProvider, Serializable {
    /**
     * Android finds a Parcelable's factory through this public static CREATOR field, so it must
     * keep this name.
     */
    public static final Parcelable.Creator<StickerPayload> CREATOR = creatorCreator(StickerPayload.class);

    private String stickerId;

    private String packId;

    private String baseUrl;

    /**
     * Transient, so Java serialization drops it; it comes back as null and is rebuilt lazily on
     * the next getScaledUrl call.
     */
    private transient Map<StickerLocation, String> scaledUrls;

    /**
     * Only width and height go into the Parcel; after unparceling into a new instance the comment
     * and feed sizes are 0 until validate() or a setter fills them.
     */
    private int width;
    private int height;
    private int commentWidth;
    private int commentHeight;
    private int feedWidth;
    private int feedHeight;

    /**
     * Transient caches like scaledUrls, filled one location at a time by getScaledWidth and
     * getScaledHeight.
     */
    private transient Map<StickerLocation, Integer> scaledWidths;
    private transient Map<StickerLocation, Integer> scaledHeights;

    private boolean isDirectional;

    public StickerPayload() {
        super(ExtensionType.STICKER);
    }

    @Override
    @JsonProperty("sticker_id")
    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    @Override
    @JsonProperty("pack_id")
    public void setPackId(String packId) {
        this.packId = packId;
    }

    @JsonProperty("sticker_id")
    @Override
    public String getStickerId() {
        return stickerId;
    }

    @JsonProperty("pack_id")
    @Override
    public String getPackId() {
        return packId;
    }

    @Override
    @JsonProperty("base_url")
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    @JsonProperty("base_url")
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @JsonIgnore
    @Override
    public String getScaledUrl(StickerLocation location) {
        if(scaledUrls == null) {
            scaledUrls = Maps.newHashMap();
        }
        String url;
        // containsKey rather than a null check on get, so a null URL from StickerUtils is cached
        // too and not recomputed.
        if(scaledUrls.containsKey(location)) {
            url = scaledUrls.get(location);
        } else {
            // Built from baseUrl on the first call for this location; a later setBaseUrl does not
            // refresh entries already cached.
            url = StickerUtils.getFullUrl(baseUrl, location);
            scaledUrls.put(location, url);
        }
        return url;
    }

    @Override
    @JsonProperty("width")
    public int getWidth() {
        return width;
    }

    @Override
    @JsonProperty("width")
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    @JsonProperty("height")
    public int getHeight() {
        return height;
    }

    @Override
    @JsonProperty("height")
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    @JsonProperty("comment_width")
    public int getCommentWidth() {
        return commentWidth;
    }

    @Override
    @JsonProperty("comment_width")
    public void setCommentWidth(int commentWidth) {
        this.commentWidth = commentWidth;
    }

    @Override
    @JsonProperty("comment_height")
    public int getCommentHeight() {
        return commentHeight;
    }

    @Override
    @JsonProperty("comment_height")
    public void setCommentHeight(int commentHeight) {
        this.commentHeight = commentHeight;
    }

    @Override
    @JsonProperty("feed_width")
    public int getFeedWidth() {
        return feedWidth;
    }

    @Override
    @JsonProperty("feed_width")
    public void setFeedWidth(int feedWidth) {
        this.feedWidth = feedWidth;
    }

    @Override
    @JsonProperty("feed_height")
    public int getFeedHeight() {
        return feedHeight;
    }

    @Override
    @JsonProperty("feed_height")
    public void setFeedHeight(int feedHeight) {
        this.feedHeight = feedHeight;
    }

    @JsonIgnore
    @Override
    public int getScaledWidth(StickerLocation location) {
        int scaledWidth;
        if(scaledWidths == null) {
            scaledWidths = Maps.newHashMap();
        }
        if(scaledWidths.containsKey(location)) {
            // Only int values are ever put into this map, so unboxing here cannot hit a null.
            scaledWidth = scaledWidths.get(location);
        } else {
            // StickerUtils gets this payload itself; the cached result is not refreshed by later
            // size setters.
            scaledWidth = StickerUtils.getAppropriateWidth(this, location);
            scaledWidths.put(location, scaledWidth);
        }
        return scaledWidth;
    }

    @JsonIgnore
    @Override
    public int getScaledHeight(StickerLocation location) {
        int scaledHeight;
        if(scaledHeights == null) {
            scaledHeights = Maps.newHashMap();
        }
        if(scaledHeights.containsKey(location)) {
            scaledHeight = scaledHeights.get(location);
        } else {
            scaledHeight = StickerUtils.getAppropriateHeight(this, location);
            scaledHeights.put(location, scaledHeight);
        }
        return scaledHeight;
    }

    @Override
    @JsonIgnore
    public boolean getIsDirectional() {
        return isDirectional;
    }

    /**
     * JSON carries the flag as an integer 1 or 0; the boolean accessors are JsonIgnore so only
     * this form is bound.
     */
    @Override
    @JsonProperty("is_directional")
    public int _getJsonIsDirectional() {
        return isDirectional ? 1 : 0;
    }
    @Override
    @JsonProperty("is_directional")
    public void _setJsonIsDirectional(int isDirectional) {
        // Only exactly 1 means true; 0, 2 or -1 all give false.
        this.isDirectional = (isDirectional == 1);
    }

    @Override
    @JsonIgnore
    public void setIsDirectional(boolean isDirectional) {
        this.isDirectional = isDirectional;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
    }

    @Override
    public String toString() {
        return "sticker";
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // Writes stickerID, packID, width, height and isDirectional as 1 or 0 as attributes, with
        // the base URL as text content; comment and feed sizes are not written.
        new XMLBuilderNode(serializer, ExtensionType.STICKER.toXML())
                .attr("stickerID", stickerId)
                .attr("packID", packId)
                .attr("width", width)
                .attr("height", height)
                .attr("isDirectional", isDirectional ? 1 : 0)
                .text(baseUrl)
                .end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // Reads in the same order onWriteToParcel writes; changing one without the other misaligns
        // every later field.
        stickerId = in.readString();
        packId = in.readString();
        baseUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        isDirectional = in.readInt() == 1;
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        out.writeString(stickerId);
        out.writeString(packId);
        out.writeString(baseUrl);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(isDirectional ? 1 : 0);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    @Override
    public boolean validate() {
        if(commentHeight==0){
            // Integer division, so a height of 101 gives a comment height of 50; a nonzero value
            // set earlier is kept.
            commentHeight = height / 2;
        }

        if(commentWidth==0){
            commentWidth = width /2;
        }

        // The size defaults above are applied even when this returns false for a null id or a null
        // or empty base URL.
        return (stickerId != null && packId != null && baseUrl != null && !"".equals(baseUrl));
    }
}
