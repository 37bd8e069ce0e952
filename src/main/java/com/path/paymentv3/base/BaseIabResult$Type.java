package com.path.paymentv3.base;

/**
 * Outcome of a billing call. The order follows the billing service's response codes (0 = OK, 1 =
 * user cancelled, …, 7 = item already owned, 8 = item not owned), since
 * BaseIabResult.getResponseCode returns the ordinal.
 */
public enum BaseIabResult$Type {
    SUCCESS,
    USER_CANCELED,
    SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    DEVELOPER_ERROR,
    ERROR,
    ALREADY_OWNED,
    NOT_OWNED
}
