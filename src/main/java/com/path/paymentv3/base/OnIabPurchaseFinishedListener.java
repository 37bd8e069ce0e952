package com.path.paymentv3.base;

/**
 * Told how a purchase flow ended; info is null when the flow failed before a purchase was read.
 */
public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(BaseIabResult result, BaseIabPurchaseInfo info);
}
