/*
 * Tells listeners which Purchase was deleted, carrying that object unchanged.
 */
package com.path.base.events.purchase;

import com.path.server.path.model2.Purchase;

public class DeletedPurchaseEvent {
    private Purchase purchase;

    public DeletedPurchaseEvent(Purchase purchase) {
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
