/*
 * Reports the outcome of an in-app product refresh: whether it succeeded and whether it was a
 * restore.
 */
package com.path.base.events.inApp;

public class InAppProductsUpdatedEvent {

    private boolean successful;
    private boolean restored;

    public InAppProductsUpdatedEvent(boolean successful, boolean restored) {
        this.successful = successful;
        this.restored = restored;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isRestored() {
        return restored;
    }
}
