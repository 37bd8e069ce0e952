/*
 * Handles taps on the regular buy button by starting a purchase of the task's product through the
 * activity's PaymentUtil.
 */
package com.path.base.activities.store;

import android.view.View;

class ProductActivity$3$2 implements View.OnClickListener {
    final ProductActivity$3 task;
    
    ProductActivity$3$2(final ProductActivity$3 task) {
        this.task = task;
    }
    
    @Override
    public void onClick(final View view) {
        this.task.activity.paymentUtil.purchase(this.task.activity, this.task.product);
    }
}
