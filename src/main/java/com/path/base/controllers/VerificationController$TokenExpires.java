/*
 * Exception for an expired or invalid verification token; it reports INVALID_TOKEN to callers that
 * read getVerificationError.
 */
package com.path.base.controllers;

import com.path.base.events.nux.VerificationError;

public class VerificationController$TokenExpires extends VerificationController$ServerError {
    VerificationController$TokenExpires(Throwable throwable) {
        super(throwable);
    }

    @Override
    public VerificationError getVerificationError() {
        return VerificationError.INVALID_TOKEN;
    }

}
