/*
 * Wraps one JSON record of in-app product details. It parses a few string fields once, at
 * construction, and keeps the raw text for toString.
 */
package com.path.paymentv3.util;

import com.path.paymentv3.base.BaseIabSkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 * 
 */
public class SkuDetails implements BaseIabSkuDetails{

    String productId;
    String type;
    String price;
    String mTitle;
    String description;
    String json;

    public SkuDetails() {

    }

    /**
     * Parses eagerly, so a malformed string throws JSONException here. Missing keys become empty
     * strings through optString rather than null. The no-argument constructor leaves every field
     * null.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        JSONObject jo = new JSONObject(json);
        productId = jo.optString("productId");
        type = jo.optString("type");
        price = jo.optString("price");
        mTitle = jo.optString("title");
        description = jo.optString("description");
    }

    public String getProductId(){
    	return productId;
    }

    @Override
    public String getSku() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
