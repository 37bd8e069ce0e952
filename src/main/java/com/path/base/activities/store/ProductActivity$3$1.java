/*
 * Handles taps on the early-access buy button. Unless the activity is already finishing, it closes
 * the popover and, through the listener it hands over, opens the premium subscription popup once
 * closing completes.
 */
package com.path.base.activities.store;

import android.view.View;

import com.path.server.path.model2.PremiumSubscription;

class ProductActivity$3$1 implements View.OnClickListener {
    final ProductActivity$3 task;
    final PremiumSubscription subscription;
    
    ProductActivity$3$1(final ProductActivity$3 task, final PremiumSubscription subscription) {
        this.task = task;
        this.subscription = subscription;
    }
    
    @Override
    public void onClick(final View view) {
        if (!this.task.activity.isFinishing()) {
            this.task.activity.requestFinish(new ProductActivity$3$1$1(this));
        }
    }
}
