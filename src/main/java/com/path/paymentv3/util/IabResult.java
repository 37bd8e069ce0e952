/*
 * Turns a raw code into the BaseIabResult form: the type comes from the code, and the message adds
 * the readable description from IabHelper. The raw code is kept for getResponse and isSuccess.
 */
package com.path.paymentv3.util;

import com.path.paymentv3.base.BaseIabResult;
import com.path.paymentv3.base.BaseIabResult$Type;

/**
 * Result of a billing call: the billing service's response code (or one of IabHelper's own
 * negative codes) and a message.
 */
public class IabResult extends BaseIabResult {
    private final int response;

    public IabResult(int response, String message) {
        // A blank message leaves only the description; (7, "Unable to buy item") gives "Unable to
        // buy item (response: 7:Item Already Owned)".
        super(toType(response), message == null || message.trim().length() == 0
                ? IabHelper.getResponseDesc(response)
                : message + " (response: " + IabHelper.getResponseDesc(response) + ")");
        this.response = response;
    }

    private static BaseIabResult$Type toType(int response) {
        // Checked first because every other negative code maps to ERROR.
        if (response == IabHelper.IABHELPER_USER_CANCELLED) {
            return BaseIabResult$Type.USER_CANCELED;
        }
        BaseIabResult$Type[] types = BaseIabResult$Type.values();
        // Codes 0 to 8 map by ordinal, so 3 gives BILLING_UNAVAILABLE, while 9 or -1002 give
        // ERROR.
        return response >= 0 && response < types.length ? types[response] : BaseIabResult$Type.ERROR;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
