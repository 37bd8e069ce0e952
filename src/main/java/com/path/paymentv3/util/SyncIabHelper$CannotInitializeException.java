package com.path.paymentv3.util;

/**
 * The billing helper could not be set up. setupResult is what the billing service answered, null
 * when it never answered.
 */
public class SyncIabHelper$CannotInitializeException extends RuntimeException {
    private final IabResult setupResult;

    public SyncIabHelper$CannotInitializeException(Throwable cause, IabResult setupResult) {
        super(cause);
        this.setupResult = setupResult;
    }

    public SyncIabHelper$CannotInitializeException(String message, IabResult setupResult) {
        super(message);
        this.setupResult = setupResult;
    }

    public IabResult getSetupResult() {
        return setupResult;
    }

    /**
     * False when the billing service said it has no in-app billing v3 for this device, true when
     * it answered otherwise, null when it never answered.
     */
    public Boolean getBillingV3Enabled() {
        if (setupResult == null) {
            return null;
        }
        return setupResult.getResponse() != IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }
}
