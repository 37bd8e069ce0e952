/*
 * Signals that a purchases refresh finished, recording whether it succeeded.
 */
package com.path.base.events.purchase;

public class PurchasesUpdatedEvent {
    private final boolean successful;

    public PurchasesUpdatedEvent(boolean successful) {
        this.successful = successful;
    }
}
