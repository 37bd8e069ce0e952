/*
 * Parses a billing purchase JSON string into fields and exposes them through BaseIabPurchaseInfo.
 * The constructor reads each field once. The getters then rebuild the developer payload, status,
 * user id and Purchase model on every call. getReceipt wraps the JSON string as given and its
 * signature into a google-type PathReceipt.
 */
package com.path.paymentv3.util;

import com.path.common.util.bugs.ErrorReporting;
import com.path.paymentv3.DeveloperPayload;
import com.path.paymentv3.base.BaseIabPurchaseInfo;
import com.path.paymentv3.base.PathReceipt;
import com.path.paymentv3.base.PathReceipt$Type;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Purchase$Status;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Represents an in-app billing purchase. */
public class GooglePurchase implements BaseIabPurchaseInfo {
    String packageName;
    String orderId;
    String productId;
    String developerPayload;
    long purchaseTime;
    int purchaseState;
    String mToken;
    String signature;
    String originalJson;

    /**
     * JSONException is thrown only when the string is not a JSON object. Missing keys become ""
     * for strings and 0 for numbers through the opt* readers.
     */
    public GooglePurchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        JSONObject obj = new JSONObject(this.originalJson);
        this.orderId = obj.optString("orderId");
        this.packageName = obj.optString("packageName");
        this.productId = obj.optString("productId");
        this.purchaseTime = obj.optLong("purchaseTime");
        this.purchaseState = obj.optInt("purchaseState");
        this.developerPayload = obj.optString("developerPayload");
        // Reads "token" first. If it is absent, it falls back to "purchaseToken", and then to "".
        this.mToken = obj.optString("token", obj.optString("purchaseToken"));
        this.signature = signature;
    }

    /**
     * Leaves every field null or zero, so getReceipt returns null for such an instance.
     */
    public GooglePurchase() {

    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public Purchase getPurchase() {
        // A new Purchase is built from this object on each call.
        return new Purchase(this);
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public DeveloperPayload getDeveloperPayload() {
        // The stored payload string is parsed again on each call.
        return DeveloperPayload.fromPayloadString(this.developerPayload);
    }

    @Override
    public Purchase$Status getPurchaseStatus() {
        // The raw integer purchaseState is mapped through Purchase$Status.valueOf.
        return Purchase$Status.valueOf(this.purchaseState);
    }

    @Override
    public String getUserId() {
        DeveloperPayload payload = getDeveloperPayload();
        // Null when no payload could be obtained from the stored string.
        return payload == null ? null : payload.getUserId();
    }

    @Override
    public PathReceipt getReceipt() {
        PathReceipt data = null;
        // A receipt needs both the raw JSON and the signature. Without either one, null is
        // returned.
        if (originalJson != null && signature != null) {
            try {
                // The receipt data is a map holding the signature under "signature" and the
                // unparsed purchase JSON under "info".
                Map<String, String> map = new HashMap<String, String>();
                map.put("signature", signature);
                map.put("info", originalJson);
                data = new PathReceipt(PathReceipt$Type.google, map);
            } catch (Throwable t) {
                // Any error while building the receipt is reported, and null is returned instead
                // of propagating.
                ErrorReporting.report("error while creating receipt from google purcase", t);
            }
        }
        return data;
    }



    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        // Shows the raw JSON rather than the parsed fields.
        return "PurchaseInfo:" + originalJson;
    }
}
