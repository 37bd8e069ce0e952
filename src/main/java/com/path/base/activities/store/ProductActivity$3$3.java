/*
 * Handles taps on the go-premium button by buying one subscription option directly when a suitable
 * one exists, and otherwise by falling back to the full subscription popup.
 */
package com.path.base.activities.store;

import android.view.View;

import com.path.server.path.model2.PremiumSubscription;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

class ProductActivity$3$3 implements View.OnClickListener {
    final ProductActivity$3 task;

    ProductActivity$3$3(final ProductActivity$3 task) {
        this.task = task;
    }

    @Override
    public void onClick(final View view) {
        if (!this.task.activity.isFinishing()) {
            // duration in months of the subscription option offered directly
            final int duration = (this.task.activity.abTestVariant == 1) ? 1 : 12;
            boolean found = false;
            final Iterator<PremiumSubscription.PaymentOption> iterator = this.task.premiumSubscription.getPaymentOptions().iterator();
            while (iterator.hasNext()) {
                final PremiumSubscription.PaymentOption paymentOption = iterator.next();
                // An option qualifies only if it costs something, has exactly the chosen duration
                // and has a non-blank store id; the first match in list order is bought. Under
                // variant 1, a list offering only a 12-month option therefore finds nothing.
                if (paymentOption.getPrice() > 0 && paymentOption.getDuration() == duration && StringUtils.isNotBlank(paymentOption.getGooglePlayId())) {
                    this.task.activity.paymentUtil.purchase(this.task.activity, paymentOption);
                    found = true;
                    break;
                }
            }
            // With no qualifying option, the popover is closed first, and the subscription popup
            // opens only after that animation ends.
            if (!found) {
                final PremiumSubscription subscription = this.task.premiumSubscription;
                this.task.activity.requestFinish(new ProductActivity$3$3$1(this, subscription));
            }
        }
    }
}
