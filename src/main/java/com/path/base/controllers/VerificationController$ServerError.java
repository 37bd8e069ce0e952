/*
 * Checked exception for verification failures. Each subclass overrides getVerificationError to
 * name one specific VerificationError, and this base reports INTERNAL_ERROR. fromVerificationError
 * turns a stored error value back into the matching exception type.
 */
package com.path.base.controllers;

import com.path.base.events.nux.VerificationError;

public class VerificationController$ServerError extends java.lang.Exception {
    VerificationController$ServerError(Throwable throwable) {
        super(throwable);
    }

    public VerificationError getVerificationError() {
        return VerificationError.INTERNAL_ERROR;
    }

    /**
     * Rebuilds an exception from an error carried by a VerificationEvent. For example,
     * INVALID_TOKEN gives a TokenExpires. Any value without its own case gives the base type,
     * which then reports INTERNAL_ERROR.
     */
    protected static VerificationController$ServerError fromVerificationError(VerificationError verificationError) {
        VerificationController$ServerError result = null;
        switch (verificationError) {
            case RATE_LIMIT_EXCEEDED:
                result = new VerificationController$TokenRatesLimit(new Exception("semding rate exceeded"));
                break;
            case INVALID_TOKEN:
                result = new VerificationController$TokenExpires(new Exception("Token has expired"));
                break;
            case INVALID_CODE:
                result = new VerificationController$InvalidCode(new Exception("Invalid code"));
                break;
            case INVALID_PHONE:
                result = new VerificationController$InvalidPhone(new Exception("Invalid phone number"));
                break;
            default:
                result  = new VerificationController$ServerError(new Exception("Internal error"));
        }
        return result;
    }
}
