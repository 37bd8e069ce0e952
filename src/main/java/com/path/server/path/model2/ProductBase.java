/*
 * Store product record that lives both as database columns and as JSON. The enum fields type and
 * productStatus are each held as an Integer ordinal plus a lazily resolved enum. The fields
 * images, lens and paymentInfo are each held as a serialized byte array plus a lazily decoded
 * object. Getters decode on first use and drop the bytes, setters replace the object and update
 * the ordinal or clear the bytes, and onBeforeSave re-encodes the decoded objects, so it must run
 * before the byte getters are read for storage. updateNotNull merges another Product's non-null
 * values.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.response.RequiresPostProcessing;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;

/**
 * Product that can be purchased from the store.
 */
@GenerateJsonProcessor
public abstract class ProductBase implements Purchasable, SupportsUpdateNotNull<Product>,
        ValidateIncoming, RequiresPostProcessing, Serializable {

    protected String id;

    /**
     * @see ProductType
     * backing field
     */
    protected Integer __type;

    protected Boolean featuredInMessaging;

    protected Integer version;

    protected Boolean enabled;

    protected Boolean isNew;

    /**
     * @see ProductStatus
     * backing field
     */
    protected Integer __productStatus;

    protected String title;

    protected String googlePlayId;

    protected String amazonStoreId;

    /**
     * backing field
     */
    protected byte[] __images;

    protected Integer displayIndex;

    /**
     * backing field
     */
    protected byte[] __lens;

    /**
     * backing field
     */
    protected byte[] __paymentInfo;

    /**
     * stickerPackId and localizedPrice have JsonIgnore on both accessors, so they are set only
     * through the constructor, their setters or updateNotNull.
     */
    protected String stickerPackId;

    protected String localizedPrice;

    /**
     * Read and written under the JSON key free_tap_to_download; updateNotNull treats null as
     * absent.
     */
    protected Boolean _freeTapToDownload;

    public ProductBase() {
    }

    public ProductBase(String id) {
        this.id = id;
    }

    /**
     * Takes persisted values as stored: type and productStatus as ordinals, and images, lens and
     * paymentInfo as serialized bytes. Nothing is decoded until the matching getter is called.
     */
    public ProductBase(String id, Integer type, Boolean featuredInMessaging, Integer version, Boolean enabled, Boolean isNew, Integer productStatus, String title, String googlePlayId, String amazonStoreId, byte[] images, Integer displayIndex, byte[] lens, byte[] paymentInfo, String stickerPackId, String localizedPrice, Boolean freeTapToDownload) {
        this.id = id;
        this.__type = type;
        this.featuredInMessaging = featuredInMessaging;
        this.version = version;
        this.enabled = enabled;
        this.isNew = isNew;
        this.__productStatus = productStatus;
        this.title = title;
        this.googlePlayId = googlePlayId;
        this.amazonStoreId = amazonStoreId;
        this.__images = images;
        this.displayIndex = displayIndex;
        this.__lens = lens;
        this.__paymentInfo = paymentInfo;
        this.stickerPackId = stickerPackId;
        this.localizedPrice = localizedPrice;
        this._freeTapToDownload = freeTapToDownload;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @see ProductType
     * backing field
     */
    @JsonIgnore
    public Integer get__type() {
        return __type;
    }

    /**
     * @see ProductType
     * backing field
     */
    @JsonIgnore
    public void set__type(Integer _type) {
        this.__type = _type;
    }

    public Boolean getFeaturedInMessaging() {
        return featuredInMessaging;
    }

    /**
     * Only the setter carries the annotation; Jackson's default naming of the getter yields the
     * same key.
     */
    @JsonProperty("featuredInMessaging")
    public void setFeaturedInMessaging(Boolean featuredInMessaging) {
        this.featuredInMessaging = featuredInMessaging;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * @see ProductStatus
     * backing field
     */
    public Integer get__productStatus() {
        return __productStatus;
    }

    /**
     * @see ProductStatus
     * backing field
     */
    public void set__productStatus(Integer _productStatus) {
        this.__productStatus = _productStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The JSON key spells ID in capitals, unlike the Java property name.
     */
    @JsonProperty("googlePlayID")
    public String getGooglePlayId() {
        return googlePlayId;
    }

    @JsonProperty("googlePlayID")
    public void setGooglePlayId(String googlePlayId) {
        this.googlePlayId = googlePlayId;
    }

    public String getAmazonStoreId() {
        return amazonStoreId;
    }

    /**
     * Incoming JSON uses the key amazonStoreID, while the getter carries no annotation.
     */
    @JsonProperty("amazonStoreID")
    public void setAmazonStoreId(String amazonStoreId) {
        this.amazonStoreId = amazonStoreId;
    }

    /**
     * backing field
     */
    @JsonIgnore
    public byte[] get__images() {
        return __images;
    }

    /**
     * backing field
     */
    @JsonIgnore
    public void set__images(byte[] images) {
        this.__images = images;
    }

    public Integer getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(Integer displayIndex) {
        this.displayIndex = displayIndex;
    }

    /**
     * backing field
     */
    @JsonIgnore
    public byte[] get__lens() {
        return __lens;
    }

    /**
     * backing field
     */
    @JsonIgnore
    public void set__lens(byte[] lens) {
        this.__lens = lens;
    }

    /**
     * backing field
     */
    @JsonIgnore
    public byte[] get__paymentInfo() {
        return __paymentInfo;
    }

    /**
     * backing field
     */
    @JsonIgnore
    public void set__paymentInfo(byte[] paymentInfo) {
        this.__paymentInfo = paymentInfo;
    }

    @JsonIgnore
    public String getStickerPackId() {
        return stickerPackId;
    }

    @JsonIgnore
    public void setStickerPackId(String stickerPackId) {
        this.stickerPackId = stickerPackId;
    }

    @JsonIgnore
    public String getLocalizedPrice() {
        return localizedPrice;
    }

    @JsonIgnore
    public void setLocalizedPrice(String localizedPrice) {
        this.localizedPrice = localizedPrice;
    }

    @JsonProperty("free_tap_to_download")
    public Boolean get_freeTapToDownload() {
        return _freeTapToDownload;
    }

    @JsonProperty("free_tap_to_download")
    public void set_freeTapToDownload(Boolean _freeTapToDownload) {
        this._freeTapToDownload = _freeTapToDownload;
    }


    /**
     * Copies each non-null field of other into this and leaves the fields other lacks untouched; a
     * self-merge returns at once. Enum and serialized fields go through their getters and setters,
     * so other's bytes are decoded, and this object's stale bytes and ordinals are reset.
     */
    @Override
    public void updateNotNull(Product other) {
        if (this == other) {
            return;
        }
        if (other.id != null) {
            this.id = other.id;
        }
        // An out-of-range ordinal in other resolves to a null type, so it is skipped and this
        // product keeps its own type.
        if (other.getType() != null) {
            this.setType(other.getType());
        }
        if (other.featuredInMessaging != null) {
            this.featuredInMessaging = other.featuredInMessaging;
        }
        if (other.version != null) {
            this.version = other.version;
        }
        if (other.enabled != null) {
            this.enabled = other.enabled;
        }
        if (other.isNew != null) {
            this.isNew = other.isNew;
        }
        if (other.getProductStatus() != null) {
            this.setProductStatus(other.getProductStatus());
        }
        if (other.title != null) {
            this.title = other.title;
        }
        if (other.googlePlayId != null) {
            this.googlePlayId = other.googlePlayId;
        }
        if (other.amazonStoreId != null) {
            this.amazonStoreId = other.amazonStoreId;
        }
        // The decoded reference is shared with other, not copied. setImages clears this.__images
        // until onBeforeSave encodes it again.
        if (other.getImages() != null) {
            this.setImages(other.getImages());
        }
        if (other.displayIndex != null) {
            this.displayIndex = other.displayIndex;
        }
        if (other.getLens() != null) {
            this.setLens(other.getLens());
        }
        if (other.getPaymentInfo() != null) {
            this.setPaymentInfo(other.getPaymentInfo());
        }
        if (other.stickerPackId != null) {
            this.stickerPackId = other.stickerPackId;
        }
        if (other.localizedPrice != null) {
            this.localizedPrice = other.localizedPrice;
        }
        if (other._freeTapToDownload != null) {
            this._freeTapToDownload = other._freeTapToDownload;
        }
    }

    /**
     * Decoded form of __images. It is null until getImages decodes the bytes or setImages assigns
     * it.
     */
    @SerializedField
    private Product$Images images;

    @JsonProperty("images")
    public Product$Images getImages() {
        if (images == null && __images != null) {
            images = DbUtils.deserializeObject(__images, Product$Images.class);
            // Because the bytes are dropped after decoding, get__images returns null until
            // onBeforeSave encodes images again.
            __images = null;
        }
        return images;
    }

    @JsonProperty("images")
    public void setImages(Product$Images images) {
        this.images = images;
        // Clearing the bytes means setImages(null) really empties the field; otherwise getImages
        // would decode the old bytes again.
        this.__images = null;
    }

    @SerializedField
    private Product$Lens lens;

    public Product$Lens getLens() {
        if (lens == null && __lens != null) {
            lens = DbUtils.deserializeObject(__lens, Product$Lens.class);
            __lens = null;
        }
        return lens;
    }

    @JsonProperty("lens")
    public void setLens(Product$Lens lens) {
        this.lens = lens;
        this.__lens = null;
    }

    @SerializedField
    private Product$PaymentInfo paymentInfo;

    /**
     * Exposed in JSON as google_payment_info, and decoded from __paymentInfo on first read in the
     * same way as images and lens.
     */
    @JsonProperty("google_payment_info")
    public Product$PaymentInfo getPaymentInfo() {
        if (paymentInfo == null && __paymentInfo != null) {
            paymentInfo = DbUtils.deserializeObject(__paymentInfo, Product$PaymentInfo.class);
            __paymentInfo = null;
        }
        return paymentInfo;
    }

    @JsonProperty("google_payment_info")
    public void setPaymentInfo(Product$PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        this.__paymentInfo = null;
    }

    /**
     * Resolved from the stored ordinal __type: 0 is stickerPack, 1 is lens, 2 is subscription.
     * Reordering the ProductType constants would change what stored rows mean.
     */
    private ProductType type;

    @JsonIgnore
    public ProductType getType() {
        // Example: __type 1 gives lens, while 5 or -1 throws ArrayIndexOutOfBoundsException. That
        // exception is swallowed, so type stays null and the lookup is retried on every call.
        if (type == null && __type != null) {
            try {
                type = ProductType.values()[__type];
            } catch (Throwable t) {
                // unknown ordinal leaves the type unset
            }
        }
        return type;
    }

    /**
     * Keeps __type in step with the enum: a null type clears the ordinal, and otherwise the
     * ordinal is stored, so subscription becomes 2.
     */
    @JsonIgnore
    public void setType(ProductType type) {
        this.type = type;
        if (this.type == null) {
            this.__type = null;
        } else {
            this.__type = this.type.ordinal();
        }
    }

    /**
     * Cached enum for __productStatus: 0 is discontinued, 1 earlyAccess, 2 all, 3 forSale.
     */
    private ProductStatus productStatus;

    @JsonProperty("productStatus")
    public ProductStatus getProductStatus() {
        if (productStatus == null && __productStatus != null) {
            try {
                // An ordinal outside 0..3 is caught and leaves productStatus null, so JSON output
                // and updateNotNull see no status.
                productStatus = ProductStatus.values()[__productStatus];
            } catch (Throwable t) {
                // unknown ordinal leaves the status unset
            }
        }
        return productStatus;
    }

    @JsonProperty("productStatus")
    public void setProductStatus(ProductStatus productStatus) {
        // Setting null clears __productStatus too, so a later getProductStatus cannot revive the
        // old ordinal.
        this.productStatus = productStatus;
        if (this.productStatus == null) {
            this.__productStatus = null;
        } else {
            this.__productStatus = this.productStatus.ordinal();
        }
    }


    /**
     * Encodes only the objects that are currently decoded. A field never read or set keeps its
     * loaded bytes, and a field set to null keeps its already cleared bytes null.
     */
    public void onBeforeSave() {
        if (images != null) {
            __images = DbUtils.serializeObject(images);
        }
        if (lens != null) {
            __lens = DbUtils.serializeObject(lens);
        }
        if (paymentInfo != null) {
            __paymentInfo = DbUtils.serializeObject(paymentInfo);
        }
    }


}
