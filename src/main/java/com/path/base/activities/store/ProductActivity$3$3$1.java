/*
 * Runs after the popover finishes closing and opens the premium subscription popup with the
 * activity's payment and store sources. Unlike the early-access listener, it holds the
 * subscription captured at click time rather than reading it through its click listener.
 */
package com.path.base.activities.store;

import com.path.base.events.bus.NavigationBus;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.internaluri.providers.PremiumSubscriptionPopupUri;
import com.path.server.path.model2.PremiumSubscription;

class ProductActivity$3$3$1 implements PopoverAnimationHelper.OnRequestFinishEndListener {
    final ProductActivity$3$3 clickListener;
    final PremiumSubscription subscription;

    ProductActivity$3$3$1(final ProductActivity$3$3 clickListener, final PremiumSubscription subscription) {
        this.clickListener = clickListener;
        this.subscription = subscription;
    }

    @Override
    public void onRequestFinishEnd() {
        NavigationBus.navigate(new PremiumSubscriptionPopupUri(this.subscription.getId(), this.clickListener.task.activity.paymentUtil.getPaymentSource(), this.clickListener.task.activity.paymentUtil.getStoreSource()));
    }
}
