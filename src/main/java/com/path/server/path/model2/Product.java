package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.base.App;
import com.path.model.PurchaseModel;
import com.path.model.StickerPackModel;
import com.path.paymentv3.AppFeature;
import com.path.paymentv3.base.IabItemType;

import java.util.ArrayList;
import java.util.List;

public class Product extends ProductBase {
    /** The sticker pack the catalog sends with a sticker pack product; stored on its own. */
    private transient StickerPack stickerPack;

    public Product() {
        super();
    }

    public Product(String id) {
        super(id);
    }

    public Product(String id, Integer type, Boolean featuredInMessaging, Integer version, Boolean enabled, Boolean isNew, Integer productStatus, String title, String googlePlayId, String amazonStoreId, byte[] images, Integer displayIndex, byte[] lens, byte[] paymentInfo, String stickerPackId, String localizedPrice, Boolean freeTapToDownload) {
        super(id, type, featuredInMessaging, version, enabled, isNew, productStatus, title, googlePlayId, amazonStoreId, images, displayIndex, lens, paymentInfo, stickerPackId, localizedPrice, freeTapToDownload);
    }

    @JsonProperty("type")
    public void setTypeName(String type) {
        try {
            setType(type == null ? null : ProductType.valueOf(type));
        } catch (IllegalArgumentException e) {
            // A kind this build does not know leaves the type unset, so validate() rejects the product.
            setType(null);
        }
    }

    @JsonProperty("stickerPack")
    public void setStickerPack(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
        this.stickerPackId = stickerPack == null ? null : stickerPack.getId();
    }

    /** The pack this product sells: the one read with it, else the stored one. */
    @JsonIgnore
    public StickerPack getStickerPack() {
        if (stickerPack == null && stickerPackId != null) {
            stickerPack = App.get(StickerPackModel.class).getById(stickerPackId);
        }
        return stickerPack;
    }

    /** The pack read with the product learns which product sells it and whether the chat features it. */
    @Override
    public void postProcess() {
        if (stickerPack != null) {
            stickerPack.setProductId(id);
            stickerPack.setFeatured(featuredInMessaging);
            stickerPack.postProcess();
            stickerPackId = stickerPack.getId();
        }
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        return id != null && getType() != null && (getType() != ProductType.stickerPack || stickerPackId != null);
    }

    @Override
    @JsonIgnore
    public String getProductId() {
        return id;
    }

    /** In cents; 0 for a product without payment info. */
    @Override
    @JsonIgnore
    public int getPrice() {
        return getPaymentInfo() == null ? 0 : getPaymentInfo().getPrice();
    }

    @Override
    @JsonIgnore
    public ProductType getProductType() {
        return getType();
    }

    @Override
    @JsonIgnore
    public String getSkuForCurrentDevice() {
        return getGooglePlayId();
    }

    @Override
    @JsonIgnore
    public IabItemType getIabType() {
        return IabItemType.inapp;
    }

    @Override
    @JsonIgnore
    public boolean isFree() {
        return getPrice() == 0;
    }

    /** Free, and fetched only when the user taps it. */
    @JsonIgnore
    public boolean isFreeAndTapToDownload() {
        return isFree() && Boolean.TRUE.equals(_freeTapToDownload);
    }

    /** Free, and fetched as soon as the store knows it. */
    @JsonIgnore
    public boolean isFreeAndShouldAutoDownload() {
        return isFree() && !Boolean.TRUE.equals(_freeTapToDownload);
    }

    @JsonIgnore
    public boolean isDiscontinued() {
        return getProductStatus() == ProductStatus.discontinued;
    }

    @JsonIgnore
    public boolean isEarlyAccess() {
        return getProductStatus() == ProductStatus.earlyAccess;
    }

    @JsonIgnore
    public boolean isPurchased() {
        return PurchaseModel.getInstance().isPurchased(id);
    }

    /** Whether a premium feature unlocks this product. */
    public boolean isIncludedInFeature(AppFeature feature) {
        switch (feature) {
            case all_stickers_filters:
                return getType() == ProductType.stickerPack || getType() == ProductType.lens;
            case early_access:
                return isEarlyAccess();
            default:
                return false;
        }
    }

    @JsonIgnore
    public Product$ProductImageSet getStickerImageSet() {
        return getImages() == null ? null : getImages().getProperDpiSet();
    }

    /** Full URLs of the images the product page shows in its carousel. */
    @JsonIgnore
    public List<String> getStoreCarouselImageUrls() {
        List<String> urls = new ArrayList<String>();
        Product$ProductImageSet set = getStickerImageSet();
        if (set != null && set.getCarousel() != null) {
            for (String file : set.getCarousel()) {
                urls.add(set.getFullUrl(file));
            }
        }
        return urls;
    }
}
