/*
 * Exception raised when the server rejects an SMS request because of the sending rate; it reports
 * RATE_LIMIT_EXCEEDED.
 */
package com.path.base.controllers;

import com.path.base.events.nux.VerificationError;

public class VerificationController$TokenRatesLimit extends VerificationController$ServerError {

    VerificationController$TokenRatesLimit(Throwable throwable) {
        super(throwable);
    }

    @Override
    public VerificationError getVerificationError() {
        return VerificationError.RATE_LIMIT_EXCEEDED;
    }

}
