/*
 * Common view of one in-app purchase. An implementation supplies its order, payload, status,
 * owner, a Purchase model and a PathReceipt built from it.
 */
package com.path.paymentv3.base;

import com.path.paymentv3.DeveloperPayload;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Purchase$Status;

public interface BaseIabPurchaseInfo {
    public String getOrderId();
    public DeveloperPayload getDeveloperPayload();
    public Purchase$Status getPurchaseStatus();
    public String getUserId();
    public Purchase getPurchase();
    public PathReceipt getReceipt();
}
