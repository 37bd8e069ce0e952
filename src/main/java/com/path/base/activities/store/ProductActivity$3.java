/*
 * Works out the product's purchase state and configures the buy and premium buttons from it. call
 * determines whether the product is purchased, whether the user may download it through premium
 * access without buying it, and which premium_v1 subscription exists. These results are kept in
 * fields because onPurchaseStateLoaded and the click listeners it installs read them later.
 * onPurchaseStateLoaded picks the first matching state in this order: bought, discontinued, early
 * access, purchasable. It then asks the activity to lay out one or two buttons. A failure leaves
 * the buttons as updateBuyButton left them, hidden and disabled.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.app.Activity;

import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.User;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

class ProductActivity$3 extends SafeBackgroundTaskWithoutNetwork<Boolean> {
    final ProductActivity activity;
    final Product product;
    boolean premiumDownload = false;
    PremiumSubscription premiumSubscription = null;
    
    ProductActivity$3(final ProductActivity activity, final Activity hostActivity, final String tag, final Product product) {
        super(hostActivity, tag);
        this.activity = activity;
        this.product = product;
    }
    
    @Override
    public Boolean call() {
        final boolean purchased = this.product.isPurchased();
        // Premium access counts only for a product not yet purchased, so a bought product never
        // shows the premium download label.
        this.premiumDownload = (!purchased && this.activity.paymentController.hasAccessTo(this.product));
        this.premiumSubscription = this.activity.paymentController.getSubscriptionByAccountType(User.AccountType.premium_v1);
        return purchased;
    }
    
    @Override
    protected void onSuccess(final Boolean purchased) {
        this.onPurchaseStateLoaded(purchased);
    }
    
    protected void onPurchaseStateLoaded(final Boolean purchased) {
        // In the Android API, 0 is View.VISIBLE and 8 is View.GONE. The listener is cleared first
        // so a handler from an earlier run does not survive into a state that installs none.
        this.activity.buyButton.setVisibility(0);
        this.activity.buyButton.setOnClickListener(null);
        if (purchased) {
            this.activity.buyButton.setText(R.string.store_bought);
            this.activity.buyButton.setEnabled(false);
            this.activity.buyButton.setSelected(true);
            this.activity.premiumButton.setVisibility(8);
        }
        else if (this.product.isDiscontinued()) {
            this.activity.buyButton.setText(R.string.store_discontinued);
            this.activity.buyButton.setEnabled(false);
            this.activity.buyButton.setSelected(true);
            this.activity.premiumButton.setVisibility(8);
        }
        else if (this.product.isEarlyAccess() && !this.premiumDownload) {
            this.activity.buyButton.setText(R.string.store_early_access);
            this.activity.buyButton.setSelected(false);
            this.activity.premiumButton.setVisibility(8);
            if (this.premiumSubscription == null) {
                this.activity.buyButton.setEnabled(false);
            }
            else {
                this.activity.buyButton.setEnabled(true);
                final PremiumSubscription subscription = this.premiumSubscription;
                this.activity.buyButton.setOnClickListener(new ProductActivity$3$1(this, subscription));
            }
        }
        else {
            this.activity.buyButton.setVisibility(0);
            this.activity.buyButton.setEnabled(true);
            this.activity.buyButton.setSelected(false);
            final int price = this.product.getPaymentInfo().getPrice();
            // The label for a purchasable product is chosen as follows. A paid product the user
            // can get through premium shows the premium download text. Otherwise, a non-blank
            // localized price is shown. Failing that, the price is read as cents and formatted in
            // US dollars, so 199 gives $1.99, and 0 shows the free label.
            if (price > 0 && this.premiumDownload) {
                this.activity.buyButton.setText(R.string.store_premium_download);
            }
            else if (StringUtils.isNotBlank(this.product.getLocalizedPrice())) {
                this.activity.buyButton.setText(this.product.getLocalizedPrice());
            }
            else {
                final NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);
                if (price == 0) {
                    this.activity.buyButton.setText(R.string.store_free);
                }
                else {
                    this.activity.buyButton.setText(currencyInstance.format(1.0f * price / 100.0f));
                }
            }
            this.activity.buyButton.setOnClickListener(new ProductActivity$3$2(this));
            // The premium button is offered only for a paid product the user cannot already get
            // through premium, outside variant 0, and only if a subscription exists.
            if (!this.premiumDownload && price > 0 && this.activity.abTestVariant != 0 && this.premiumSubscription != null) {
                this.activity.premiumButton.setVisibility(0);
                this.activity.premiumButton.setOnClickListener(new ProductActivity$3$3(this));
            }
        }
        // Passes 2 when the premium button ended up visible, otherwise 1.
        this.activity.layoutButtons((this.activity.premiumButton.getVisibility() == 0) ? 2 : 1);
    }
    
    @Override
    protected void onFailure(final Throwable error) {
    }
}
