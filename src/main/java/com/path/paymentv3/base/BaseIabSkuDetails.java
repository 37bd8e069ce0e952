/*
 * SKU details reduced to the SKU string used as the inventory key.
 */
package com.path.paymentv3.base;

public interface BaseIabSkuDetails {
    String getSku();
}
