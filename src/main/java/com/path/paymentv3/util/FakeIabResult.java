/*
 * Result that always reports SUCCESS with an empty message.
 */
package com.path.paymentv3.util;

import com.path.paymentv3.base.BaseIabResult;
import com.path.paymentv3.base.BaseIabResult$Type;

public class FakeIabResult extends BaseIabResult {
    public FakeIabResult() {
        super(BaseIabResult$Type.SUCCESS, "");
    }
}
