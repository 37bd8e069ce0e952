/*
 * Tells listeners about a new Purchase, carrying that object unchanged.
 */
package com.path.base.events.purchase;

import com.path.server.path.model2.Purchase;

public class NewPurchaseEvent {
    private Purchase purchase;

    public NewPurchaseEvent(Purchase purchase) {
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
