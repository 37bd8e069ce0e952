/*
 * Gathers the billing service's answer into two maps keyed by product id. Package-private adders
 * fill the maps, and the BaseIabInventory getters expose them.
 */
package com.path.paymentv3.util;

import com.path.paymentv3.base.BaseIabInventory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * What the billing service reported: listings by SKU and the purchases the user owns, by SKU.
 */
public class Inventory implements BaseIabInventory<SkuDetails, GooglePurchase> {
    private final Map<String, SkuDetails> skus = new HashMap<String, SkuDetails>();
    private final Map<String, GooglePurchase> purchases = new HashMap<String, GooglePurchase>();

    void addSkuDetails(SkuDetails details) {
        // A second listing with the same product id replaces the first one.
        skus.put(details.getProductId(), details);
    }

    void addPurchase(GooglePurchase purchase) {
        // Keyed the same way, so a later purchase of the same product replaces the earlier one.
        purchases.put(purchase.getProductId(), purchase);
    }

    @Override
    public Map<String, SkuDetails> getSkus() {
        // Returns the live map, not a copy, so callers see later additions.
        return skus;
    }

    @Override
    public Collection<GooglePurchase> getPurchases() {
        // A view over the map's values, so it reflects later addPurchase calls.
        return purchases.values();
    }
}
