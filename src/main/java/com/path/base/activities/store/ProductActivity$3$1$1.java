/*
 * Runs when the popover's finish animation ends and opens the premium subscription popup. It uses
 * the subscription held by the enclosing click listener and passes on the payment and store
 * sources that the activity read from its intent.
 */
package com.path.base.activities.store;

import com.path.base.events.bus.NavigationBus;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.internaluri.providers.PremiumSubscriptionPopupUri;

class ProductActivity$3$1$1 implements PopoverAnimationHelper.OnRequestFinishEndListener {
    final ProductActivity$3$1 clickListener;
    
    ProductActivity$3$1$1(final ProductActivity$3$1 clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onRequestFinishEnd() {
        NavigationBus.navigate(new PremiumSubscriptionPopupUri(this.clickListener.subscription.getId(), this.clickListener.task.activity.paymentUtil.getPaymentSource(), this.clickListener.task.activity.paymentUtil.getStoreSource()));
    }
}
