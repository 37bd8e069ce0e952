/*
 * Encodes a subscription id and two source enums, one for the product popup and one for the store
 * activity, in an internal URI. Resolving it never reports a fragment class. Instead it hands all
 * three fields straight to the shared StoreController instance to show the subscription for the
 * given activity, and addToUriStack is ignored.
 */
package com.path.internaluri.providers;

import android.app.Activity;

import com.path.base.activities.store.StoreActivity;
import com.path.base.controllers.StoreController;
import com.path.base.util.PaymentUtil.Source;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;

@UriClass(value = "premium_popup/{subscriptionId}/product_popup_source/{productSource}/store_activity_source/{storeSource}", prefixInternalScheme = true)
public class PremiumSubscriptionPopupUri extends BaseInternalUriProvider {

    @UriField
    String subscriptionId;

    /**
     * Source here is PaymentUtil.Source, imported directly. storeSource uses the same simple name
     * from StoreActivity, so its qualifier must stay.
     */
    @UriField
    Source productSource;

    @UriField
    StoreActivity.Source storeSource;

    public PremiumSubscriptionPopupUri() {}

    public PremiumSubscriptionPopupUri(String subscriptionId, Source productSource, StoreActivity.Source storeSource) {
        this.subscriptionId = subscriptionId;
        this.productSource = productSource;
        this.storeSource = storeSource;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        StoreController.getInstance().showSubscription(activity, subscriptionId, productSource, storeSource);
    }
}
