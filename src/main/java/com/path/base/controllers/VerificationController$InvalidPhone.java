/*
 * Exception for a rejected phone number; it reports INVALID_PHONE in place of the generic
 * INTERNAL_ERROR its parent reports.
 */
package com.path.base.controllers;

import com.path.base.events.nux.VerificationError;

public class VerificationController$InvalidPhone extends VerificationController$ServerError {

    VerificationController$InvalidPhone(Throwable throwable) {
        super(throwable);
    }

    @Override
    public VerificationError getVerificationError() {
        return VerificationError.INVALID_PHONE;
    }

}
