/*
 * Models a front-page banner read from the catalog: the product it opens, its title and subtitle,
 * its position, and one banner image per screen density. The id is not read from JSON. validate
 * accepts a promotion only when it names a product and the image chosen for this screen's density
 * is complete by PromotionImage.validate.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.base.util.BaseViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A banner of the store's front page that leads to one product.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Promotion implements ValidateIncoming, Serializable {
    /**
     * Both accessors are ignored by JSON, so the id stays null until setId is called.
     */
    private String id;
    private String productId;
    private String title;
    private String subTitle;
    private Images images;
    /**
     * Stays 0 when the JSON omits it.
     */
    private int orderIndex;

    @JsonIgnore
    public String getId() {
        return id;
    }

    /** Set from the key of the catalog's promotion map. */
    @JsonIgnore
    public void setId(String id) {
        this.id = id;
    }

    /** Place on the store's front page; lower comes first. */
    @JsonProperty("orderIndex")
    public int getOrderIndex() {
        return orderIndex;
    }

    @JsonProperty("orderIndex")
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    @JsonProperty("product_id")
    public String getProductId() {
        return productId;
    }

    @JsonProperty("product_id")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("subtitle")
    public String getSubTitle() {
        return subTitle;
    }

    @JsonProperty("subtitle")
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @JsonProperty("images")
    public Images getImages() {
        return images;
    }

    @JsonProperty("images")
    public void setImages(Images images) {
        this.images = images;
    }

    @Override
    public boolean validate() {
        // Checks the same entry that getProperDpiSet gives display code: the current density's
        // image, or the hdpi one as a fallback.
        return productId != null && images != null && images.getProperDpiSet() != null
                && images.getProperDpiSet().validate();
    }

    /** The banner in each screen density ("mdpi" … "xxhdpi"). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Images implements Serializable {
        /**
         * Keyed by density name. It starts empty, and setAndroid turns a null map into an empty
         * one, so getProperDpiSet always has a map to read.
         */
        private Map<String, PromotionImage> android = new HashMap<String, PromotionImage>();

        @JsonProperty("android")
        public Map<String, PromotionImage> getAndroid() {
            return android;
        }

        @JsonProperty("android")
        public void setAndroid(Map<String, PromotionImage> android) {
            this.android = android != null ? android : new HashMap<String, PromotionImage>();
        }

        /** The set for this screen's density, else the hdpi one. */
        @JsonIgnore
        public PromotionImage getProperDpiSet() {
            // The key is the name of the value BaseViewUtils.getDensityDpi returns, so JSON keys
            // must match it exactly. For example, on an xhdpi screen with no xhdpi entry, the hdpi
            // image is used, and the result is null if that is missing too.
            PromotionImage image = android.get(BaseViewUtils.getDensityDpi().name());
            return image != null ? image : android.get("hdpi");
        }
    }

    /** A banner file and the URL it lies under. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PromotionImage implements ValidateIncoming, Serializable {
        private String baseUrl;
        private PhotoInfo.FileInfo banner;

        @JsonProperty("baseURL")
        public String getBaseUrl() {
            return baseUrl;
        }

        @JsonProperty("baseURL")
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @JsonProperty("banner")
        public PhotoInfo.FileInfo getBanner() {
            return banner;
        }

        @JsonProperty("banner")
        public void setBanner(PhotoInfo.FileInfo banner) {
            this.banner = banner;
        }

        @JsonIgnore
        public String getBannerFullUrl() {
            // Needs banner to be non-null, which validate checks. For example, base "cdn/promo"
            // and file "banner.png" give "cdn/promo/banner.png".
            return baseUrl + "/" + banner.getFile();
        }

        @Override
        public boolean validate() {
            // Besides the file info's own validate, the banner must also have both a width and a
            // height.
            return baseUrl != null && banner != null && banner.validate()
                    && banner.getWidth() != null && banner.getHeight() != null;
        }
    }
}
