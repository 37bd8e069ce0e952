/*
 * Maps the android image sets, keyed by density name, and picks the one for the current screen.
 * validate checks only the set it picks.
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
 * A product's images in each screen density ("mdpi" … "xxhdpi").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product$Images implements ValidateIncoming, Serializable {
    private Map<String, Product$ProductImageSet> android = new HashMap<String, Product$ProductImageSet>();

    @JsonProperty("android")
    public Map<String, Product$ProductImageSet> getAndroid() {
        return android;
    }

    @JsonProperty("android")
    public void setAndroid(Map<String, Product$ProductImageSet> android) {
        // A null map from JSON is replaced by an empty one, so getProperDpiSet can call get on it
        // without a null check.
        this.android = android != null ? android : new HashMap<String, Product$ProductImageSet>();
    }

    /** The set for this screen's density, else the hdpi one. */
    @JsonIgnore
    public Product$ProductImageSet getProperDpiSet() {
        // Looks the set up by the name of the screen density's enum constant and falls back to the
        // hdpi key. The result is null when neither key is present.
        Product$ProductImageSet set = android.get(BaseViewUtils.getDensityDpi().name());
        return set != null ? set : android.get("hdpi");
    }

    @Override
    public boolean validate() {
        Product$ProductImageSet set = getProperDpiSet();
        // Sets for other densities are not checked. On a device whose density has no set, the
        // product passes when its hdpi set is valid.
        return set != null && set.validate();
    }
}
