/*
 * Concrete purchase entity, built from GooglePurchase or PathPurchase results or from stored
 * columns. validate requires an id, a product id and a resolvable status, and it reports failure
 * by logging and returning false instead of throwing. onBeforeSave fills in a missing creation
 * time before deferring to PurchaseBase.
 */
package com.path.server.path.model2;

import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.Ln;
import com.path.common.util.guava.Preconditions;
import com.path.paymentv3.util.GooglePurchase;
import com.path.paymentv3.util.PathPurchase;

import java.io.Serializable;

@GenerateJsonProcessor
public class Purchase extends PurchaseBase implements SupportsUpdateNotNull<Purchase>, ValidateIncoming, Serializable {

    public Purchase(GooglePurchase googlePurchase) {
        setId(googlePurchase.getOrderId());
        setStatus(googlePurchase.getPurchaseStatus());
        setProductId(googlePurchase.getDeveloperPayload().getProductId());
        setCreated(googlePurchase.getPurchaseTime());
    }

    /**
     * No creation time is taken here; onBeforeSave later sets it from the current millisecond
     * clock if it is still null.
     */
    public Purchase(PathPurchase pathPurchase) {
        setId(pathPurchase.getOrderId());
        setStatus(pathPurchase.getPurchaseStatus());
        setProductId(pathPurchase.getProductId());
    }

    public Purchase() {
    }

    public Purchase(String id) {
        super(id);
    }

    public Purchase(String id, String productId, Integer status, Long created, Integer necessaryAccountType) {
        super(id, productId, status, created, necessaryAccountType);
    }

    @Override
    public boolean validate() {
        // checkNotNull throws on a null argument, and the catch turns that into false after
        // logging.
        try {
            Preconditions.checkNotNull(this.id);
            Preconditions.checkNotNull(this.productId);
            Preconditions.checkNotNull(getStatus());
            return true;
        } catch (Throwable t) {
            Ln.e(t, "could not verify purchase");
            return false;
        }
    }

    @Override
    public Long getCreated() {
        return super.getCreated();
    }

    @Override
    public void onBeforeSave() {
        // Only a null created is filled, so a time that came from the store purchase or the
        // database survives a save.
        if (getCreated() == null) {
            setCreated(System.currentTimeMillis());
        }
        super.onBeforeSave();
    }


}
