package com.path.paymentv3.util;

import com.path.model.PurchaseModel;
import com.path.paymentv3.DeveloperPayload;
import com.path.paymentv3.base.BaseIabPurchaseInfo;
import com.path.paymentv3.base.PathReceipt;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Purchase$Status;

/**
 * A purchase that needs no billing service: a free product, one that the account type includes,
 * or one that the server already lists as bought. It carries no receipt.
 */
public class PathPurchase implements BaseIabPurchaseInfo {
    private final String productId;
    private final String userId;

    public PathPurchase(String productId, String userId) {
        this.productId = productId;
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    /** The same id that PaymentControllerV3 records the product's purchase under. */
    @Override
    public String getOrderId() {
        return PurchaseModel.fakePurchaseId(productId);
    }

    @Override
    public DeveloperPayload getDeveloperPayload() {
        DeveloperPayload payload = new DeveloperPayload();
        payload.setProductId(productId);
        payload.setUserId(userId);
        return payload;
    }

    @Override
    public Purchase$Status getPurchaseStatus() {
        return Purchase$Status.purchased;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public Purchase getPurchase() {
        return toPurchase();
    }

    public Purchase toPurchase() {
        return new Purchase(this);
    }

    @Override
    public PathReceipt getReceipt() {
        return null;
    }
}
