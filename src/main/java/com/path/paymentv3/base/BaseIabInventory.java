/*
 * Generic inventory view pairing SKU details keyed by string with the purchases held.
 */
package com.path.paymentv3.base;

import java.util.Collection;
import java.util.Map;

public interface BaseIabInventory<Sku extends BaseIabSkuDetails, Pur extends BaseIabPurchaseInfo> {
    Map<String,Sku> getSkus();
    Collection<Pur> getPurchases();
}
