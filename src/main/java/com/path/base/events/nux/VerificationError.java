package com.path.base.events.nux;

/**
 * Why a phone verification step failed.
 */
public enum VerificationError {
    INTERNAL_ERROR,
    INVALID_PHONE,
    INVALID_CODE,
    INVALID_TOKEN,
    RATE_LIMIT_EXCEEDED
}
