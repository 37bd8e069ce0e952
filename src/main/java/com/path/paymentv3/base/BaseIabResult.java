/*
 * Result of a billing call, holding a type and a message. The type alone decides the numeric
 * response code and whether the call failed.
 */
package com.path.paymentv3.base;

public abstract class BaseIabResult {
    private final BaseIabResult$Type type;
    private final String message;

    protected BaseIabResult(BaseIabResult$Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public BaseIabResult$Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The code is the constant's position in BaseIabResult$Type, so reordering the constants
     * changes every code.
     */
    public int getResponseCode() {
        return type.ordinal();
    }

    /**
     * Every type other than SUCCESS counts as a failure.
     */
    public boolean isFailure() {
        return type != BaseIabResult$Type.SUCCESS;
    }
}
