/*
 * Contract for a buyable item: free flag, product id, integer price, ProductType, device SKU and
 * IabItemType.
 */
package com.path.server.path.model2;

import com.path.paymentv3.base.IabItemType;

public interface Purchasable {
	boolean isFree();

	String getProductId();

	int getPrice();

	ProductType getProductType();

	String getSkuForCurrentDevice();

	IabItemType getIabType();

}
