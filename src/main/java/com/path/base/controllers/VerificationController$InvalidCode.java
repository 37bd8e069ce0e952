/*
 * Exception for a rejected verification code; it reports INVALID_CODE in place of the generic
 * INTERNAL_ERROR its parent reports.
 */
package com.path.base.controllers;

import com.path.base.events.nux.VerificationError;

public class VerificationController$InvalidCode extends VerificationController$ServerError {

    VerificationController$InvalidCode(Throwable throwable) {
        super(throwable);
    }

    @Override
    public VerificationError getVerificationError() {
        return VerificationError.INVALID_CODE;
    }

}
