/*
 * Holds the data of one sticker. An id, a URL and an order index are mapped to and from JSON,
 * while a pack id and a set of size values are skipped by the JSON mapping through @JsonIgnore.
 * Instances are filled field by field through the accessors or all at once by the full
 * constructor, and updateNotNull merges another Sticker into this one. The id and pack id are not
 * read from the sticker's own JSON; StickerPack stamps them from its map keys and its own id
 * during validation and post-processing.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

import java.io.Serializable;

@GenerateJsonProcessor
public abstract class StickerBase implements SupportsUpdateNotNull<Sticker>,
        ValidateIncoming, Serializable {
    protected String id;
    protected String url;
    protected Integer orderIndex;

    /**
     * Set by StickerPack from the owning pack's id, not taken from the sticker's own JSON.
     */
    protected String packId;
    protected Integer width;
    protected Integer height;
    protected Boolean isDirectional;
    /**
     * The oneX, comment and feed width/height pairs are separate nullable Integers; nothing here
     * derives one from another, so each must be set on its own.
     */
    protected Integer oneXwidth;
    protected Integer oneXheight;
    protected Integer commentOneXwidth;
    protected Integer commentOneXheight;
    protected Integer feedOneXwidth;
    protected Integer feedOneXheight;
    protected Integer widthScale;

    public StickerBase() {
    }

    public StickerBase(final String id) {
        this.id = id;
    }

    /**
     * Assigns every field with no checks, so nulls pass straight through and later count as absent
     * values in updateNotNull.
     */
    public StickerBase(final String id, final String url, final Integer orderIndex, final String packId, final Integer width,
                       final Integer height, final Boolean isDirectional, final Integer oneXwidth, final Integer oneXheight,
                       final Integer commentOneXwidth, final Integer commentOneXheight, final Integer feedOneXwidth,
                       final Integer feedOneXheight, final Integer widthScale) {
        this.id = id;
        this.url = url;
        this.orderIndex = orderIndex;
        this.packId = packId;
        this.width = width;
        this.height = height;
        this.isDirectional = isDirectional;
        this.oneXwidth = oneXwidth;
        this.oneXheight = oneXheight;
        this.commentOneXwidth = commentOneXwidth;
        this.commentOneXheight = commentOneXheight;
        this.feedOneXwidth = feedOneXwidth;
        this.feedOneXheight = feedOneXheight;
        this.widthScale = widthScale;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("orderIndex")
    public Integer getOrderIndex() {
        return orderIndex;
    }

    @JsonProperty("orderIndex")
    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @JsonIgnore
    public String getPackId() {
        return packId;
    }

    @JsonIgnore
    public void setPackId(String packId) {
        this.packId = packId;
    }

    @JsonIgnore
    public Integer getWidth() {
        return width;
    }

    @JsonIgnore
    public void setWidth(Integer width) {
        this.width = width;
    }

    @JsonIgnore
    public Integer getHeight() {
        return height;
    }

    @JsonIgnore
    public void setHeight(Integer height) {
        this.height = height;
    }

    @JsonIgnore
    public Boolean getIsDirectional() {
        return isDirectional;
    }

    @JsonIgnore
    public void setIsDirectional(Boolean isDirectional) {
        this.isDirectional = isDirectional;
    }

    @JsonIgnore
    public Integer getOneXwidth() {
        return oneXwidth;
    }

    @JsonIgnore
    public void setOneXwidth(Integer oneXwidth) {
        this.oneXwidth = oneXwidth;
    }

    @JsonIgnore
    public Integer getOneXheight() {
        return oneXheight;
    }

    @JsonIgnore
    public void setOneXheight(Integer oneXheight) {
        this.oneXheight = oneXheight;
    }

    @JsonIgnore
    public Integer getCommentOneXwidth() {
        return commentOneXwidth;
    }

    @JsonIgnore
    public void setCommentOneXwidth(Integer commentOneXwidth) {
        this.commentOneXwidth = commentOneXwidth;
    }

    @JsonIgnore
    public Integer getCommentOneXheight() {
        return commentOneXheight;
    }

    @JsonIgnore
    public void setCommentOneXheight(Integer commentOneXheight) {
        this.commentOneXheight = commentOneXheight;
    }

    @JsonIgnore
    public Integer getFeedOneXwidth() {
        return feedOneXwidth;
    }

    @JsonIgnore
    public void setFeedOneXwidth(Integer feedOneXwidth) {
        this.feedOneXwidth = feedOneXwidth;
    }

    @JsonIgnore
    public Integer getFeedOneXheight() {
        return feedOneXheight;
    }

    @JsonIgnore
    public void setFeedOneXheight(Integer feedOneXheight) {
        this.feedOneXheight = feedOneXheight;
    }

    @JsonIgnore
    public Integer getWidthScale() {
        return widthScale;
    }

    @JsonIgnore
    public void setWidthScale(Integer widthScale) {
        this.widthScale = widthScale;
    }

    @Override
    public void updateNotNull(final Sticker original) {
        // Merging an object into itself would change nothing, so it returns early.
        if (this == original){
            return;
        }
        if (original.id != null){
            id = original.id;
        }
        if (original.url != null){
            url = original.url;
        }
        if (original.orderIndex != null){
            orderIndex = original.orderIndex;
        }
        if (original.packId != null){
            packId = original.packId;
        }
        if (original.width != null){
            width = original.width;
        }
        if (original.height != null){
            height = original.height;
        }
        if (original.isDirectional != null){
            isDirectional = original.isDirectional;
        }
        if (original.oneXwidth != null){
            oneXwidth = original.oneXwidth;
        }
        if (original.oneXheight != null){
            oneXheight = original.oneXheight;
        }
        if (original.commentOneXwidth != null){
            commentOneXwidth = original.commentOneXwidth;
        }
        if (original.commentOneXheight != null){
            commentOneXheight = original.commentOneXheight;
        }
        if (original.feedOneXwidth != null){
            feedOneXwidth = original.feedOneXwidth;
        }
        if (original.feedOneXheight != null){
            feedOneXheight = original.feedOneXheight;
        }
        if (original.widthScale != null){
            widthScale = original.widthScale;
        }
    }

    /**
     * Empty hook: no field here needs converting before a save, unlike StickerPackBase, which
     * serializes its images and descriptions at this point.
     */
    public void onBeforeSave() {
    }
}
