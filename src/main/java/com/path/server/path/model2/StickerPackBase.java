/*
 * Base data of a sticker pack: scalar fields mapped to JSON, plus images and descriptions that are
 * stored as byte arrays through DbUtils. Each of those two values exists either as a live object
 * or as its bytes. The getters deserialize the bytes on first use and then drop them, the setters
 * drop any stale bytes, and onBeforeSave serializes the live objects back into bytes.
 * updateNotNull merges another pack's non-null values into this one.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.response.RequiresPostProcessing;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@GenerateJsonProcessor
public abstract class StickerPackBase implements Product$InfoProvider,
        SupportsUpdateNotNull<StickerPack>, ValidateIncoming, RequiresPostProcessing, Serializable {
    protected String id;
    protected String title;
    protected String subTitle;
    protected Integer orderIndex;

    protected String productId;
    protected Boolean featured;
    protected String artistUrl;
    protected String fullBackgroundUrl;

    /**
     * These are the live forms of __images and __descriptions; the getters build them from the
     * bytes on demand.
     */
    @SerializedField
    private StickerPack$Images images;
    @SerializedField
    private List<Product$Description> descriptions;

    /**
     * These are the serialized forms, filled by the full constructor or by onBeforeSave. Each is
     * set to null once it has been turned into an object or replaced through a setter.
     */
    protected byte[] __descriptions;
    protected byte[] __images;

    public StickerPackBase() {
    }

    public StickerPackBase(String id) {
        this.id = id;
    }

    public StickerPackBase(final String id, final String title, final String subTitle, final Integer orderIndex, final String
            productId, final Boolean featured, final String artistUrl,
                           final String fullBackgroundUrl, final byte[] __descriptions, final byte[] __images) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.orderIndex = orderIndex;
        this.productId = productId;
        this.featured = featured;
        this.artistUrl = artistUrl;
        this.fullBackgroundUrl = fullBackgroundUrl;
        this.__descriptions = __descriptions;
        this.__images = __images;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @Override
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("subTitle")
    public String getSubTitle() {
        return subTitle;
    }

    @JsonProperty("subTitle")
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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
    public String getProductId() {
        return productId;
    }

    @JsonIgnore
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JsonIgnore
    public Boolean getFeatured() {
        return featured;
    }

    @JsonIgnore
    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    @Override
    @JsonProperty("artistUrl")
    public String getArtistUrl() {
        return artistUrl;
    }

    @JsonProperty("artistUrl")
    public void setArtistUrl(String artistUrl) {
        this.artistUrl = artistUrl;
    }

    @JsonIgnore
    public String getFullBackgroundUrl() {
        return fullBackgroundUrl;
    }

    @JsonIgnore
    public void setFullBackgroundUrl(String fullBackgroundUrl) {
        this.fullBackgroundUrl = fullBackgroundUrl;
    }

    @JsonIgnore
    public byte[] get__descriptions() {
        return __descriptions;
    }

    @JsonIgnore
    public void set__descriptions(byte[] __descriptions) {
        this.__descriptions = __descriptions;
    }

    @JsonIgnore
    public byte[] get__images() {
        return __images;
    }

    @JsonIgnore
    public void set__images(byte[] __images) {
        this.__images = __images;
    }

    @Override
    public void updateNotNull(final StickerPack original) {
        if (this == original){
            return;
        }
        if (original.id != null){
            id = original.id;
        }
        if (original.title != null){
            title = original.title;
        }
        if (original.subTitle != null){
            subTitle = original.subTitle;
        }
        if (original.orderIndex != null){
            orderIndex = original.orderIndex;
        }
        if (original.productId != null){
            productId = original.productId;
        }
        if (original.featured != null){
            featured = original.featured;
        }
        if (original.artistUrl != null){
            artistUrl = original.artistUrl;
        }
        if (original.fullBackgroundUrl != null){
            fullBackgroundUrl = original.fullBackgroundUrl;
        }
        if (original.getDescriptions() != null) {
            setDescriptions(original.getDescriptions());
        }
        if (original.getImages() != null) {
            setImages(original.getImages());
        }
    }

    @Override
    @JsonProperty("description")
    public List<Product$Description> getDescriptions() {
        // Example: a pack loaded with bytes and no list decodes the bytes here once; the next call
        // finds descriptions non-null and returns it directly. The list is decoded as a raw
        // ArrayList.
        if (descriptions == null && __descriptions != null) {
            this.descriptions = DbUtils.deserializeObject(__descriptions, ArrayList.class);
            this.__descriptions = null;
        }
        return descriptions;
    }

    @JsonProperty("description")
    public void setDescriptions(List<Product$Description> descriptions) {
        // Clearing the bytes stops getDescriptions from ever preferring old serialized data over
        // this list.
        this.descriptions = descriptions;
        this.__descriptions = null;
    }

    @JsonProperty("images")
    public StickerPack$Images getImages() {
        if (images == null && __images != null) {
            this.images = DbUtils.deserializeObject(__images, StickerPack$Images.class);
            this.__images = null;
        }
        return this.images;
    }

    @JsonProperty("images")
    public void setImages(StickerPack$Images images) {
        this.images = images;
        this.__images = null;
    }

    /**
     * Only live objects are serialized. If a getter was never called, descriptions or images is
     * still null and the existing bytes are left as they are, so no data is lost. Call this before
     * persisting, because the byte arrays hold these values in their stored form.
     */
    public void onBeforeSave() {
        if (descriptions != null) {
            this.__descriptions = DbUtils.serializeObject(descriptions);
        }
        if (images != null) {
            this.__images = DbUtils.serializeObject(images);
        }
    }

}
