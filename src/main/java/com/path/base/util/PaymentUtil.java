/*
 * Carries where a purchase came from and starts it. readSources loads paymentSource and
 * storeSource from extras written by putSourceExtras or createSourceBundle. purchase runs a
 * background job that records the buy-button tap and prepares a buy token, whose Double amount is
 * then passed with those sources to launchPurchase under request code 1000; the hosting activity
 * has to forward its results through onActivityResult for that code to reach the payment
 * controller. Failures post an error event or, when billing v3 is reported off, show a dialog
 * leading to the market page, and are tracked either way.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.path.base.App;
import com.path.base.activities.store.StoreActivity;
import com.path.base.controllers.StoreController;
import com.path.base.dialogs.SafeDialog;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.paymentv3.PaymentControllerV3;
import com.path.paymentv3.PaymentControllerV3$InvalidBuyTokenException;
import com.path.paymentv3.util.SyncIabHelper$CannotInitializeException;
import com.path.server.path.model2.Purchasable;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PaymentUtil {
    /**
     * Where a product popup or purchase was opened from; the name travels in intents and
     * analytics.
     */
    public enum Source {
        /**
         * Values travel as name() and come back through valueOf, so renaming a constant sends
         * older extras to the unknown fallback.
         */
        unknown,
        shop,
        messaging,
        messaging_featured,
        system_activity
    }

    @Inject
    PaymentControllerV3 paymentController;
    @Inject
    EventBus eventBus;
    @Inject
    StoreController storeController;
    /**
     * Null until readSources runs; readSources itself never leaves it null.
     */
    PaymentUtil.Source paymentSource;
    /**
     * Null when absent or unrecognised; the writers omit the key for a null value, which reads
     * back as null.
     */
    StoreActivity.Source storeSource;
    /**
     * Built once by createErrorDialog and reused afterwards.
     */
    private AlertDialog errorDialog;

    public PaymentUtil() {
        App.injectMembers(this);
    }

    public void readSources(Intent intent) {
        // Enum.valueOf throws NullPointerException for a missing extra and
        // IllegalArgumentException for an unknown name; both fall back to unknown.
        try {
            this.paymentSource = PaymentUtil.Source.valueOf(intent.getStringExtra("source"));
        } catch (Throwable e) {
            this.paymentSource = PaymentUtil.Source.unknown;
        }

        try {
            this.storeSource = StoreActivity.Source.valueOf(intent.getStringExtra("store_source"));
        } catch (Throwable e) {
            this.storeSource = null;
        }
    }

    public void readSources(Bundle extras) {
        try {
            this.paymentSource = PaymentUtil.Source.valueOf(extras.getString("source"));
        } catch (Throwable e) {
            this.paymentSource = PaymentUtil.Source.unknown;
        }

        try {
            this.storeSource = StoreActivity.Source.valueOf(extras.getString("store_source"));
        } catch (Throwable e) {
            this.storeSource = null;
        }
    }

    public static void putSourceExtras(Intent intent, PaymentUtil.Source paymentSource, StoreActivity.Source storeSource) {
        // paymentSource must not be null, as name() would throw; a null storeSource just leaves
        // its key out.
        intent.putExtra("source", paymentSource.name());
        if (storeSource != null)
            intent.putExtra("store_source", storeSource.name());
    }

    public static Bundle createSourceBundle(PaymentUtil.Source paymentSource, StoreActivity.Source storeSource) {
        Bundle payload = new Bundle();
        payload.putString("source", paymentSource.name());
        if (storeSource != null)
            payload.putString("store_source", storeSource.name());
        return payload;
    }

    public void purchase(final Activity activity, final Purchasable purchasable) {
        new SafeBackgroundTaskWithoutNetwork(activity) {
            // Set in computeAmount before the token is prepared, so onAmountComputed can pass it
            // on.
            StoreController.TrackingParams trackingParams;

            @Override
            public Object call() {
                // Its Double return arrives as result in onSuccess.
                return computeAmount();
            }

            @Override
            protected void onSuccess(Object result) {
                Double amount = (Double)result;
                onAmountComputed(amount);
            }

            protected void onAmountComputed(Double amount) {
                try {
                    // 1000 is the request code onActivityResult matches to hand the result back to
                    // the payment controller.
                    paymentController.launchPurchase(activity, purchasable, 1000, amount, trackingParams, paymentSource, storeSource);
                }
                catch (PaymentControllerV3$InvalidBuyTokenException ex) {
                    // alert the user that the purchase could not be started
                    eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.store_payment_error_title, R.string.store_payment_error_process_failed));
                    storeController.trackPurchaseStartFailed(purchasable, paymentSource, storeSource, ex);
                }
            }

            @Override
            protected void onException(Throwable exception) {
                boolean displayErrorAlert = true;
                if (exception instanceof SyncIabHelper$CannotInitializeException) {
                    SyncIabHelper$CannotInitializeException initializeException = (SyncIabHelper$CannotInitializeException)exception;
                    // Only an explicit FALSE skips the generic alert; a null or TRUE flag still
                    // shows it.
                    if (Boolean.FALSE.equals(initializeException.getBillingV3Enabled())) {
                        displayErrorAlert = false;

                        SafeDialog.show(createErrorDialog(activity));
                        paymentController.disposeHelper();
                    }
                }
                if (displayErrorAlert) {
                    eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.store_payment_error_title, R.string.store_payment_error_process_failed));
                }
                // Tracking happens for every failure, whichever message was shown.
                storeController.trackPurchaseStartFailed(purchasable, paymentSource, storeSource, exception);
            }

            public Double computeAmount() {
                // The tap is tracked before prepareBuyToken, so it is logged even if token
                // preparation throws.
                trackingParams = StoreController.getInstance().trackBuyButtonTapped(purchasable, paymentSource, storeSource);
                return paymentController.prepareBuyToken(purchasable);
            }
        }.execute();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // Other request codes are ignored.
                paymentController.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected synchronized AlertDialog createErrorDialog(Activity activity) {
        // Cached: the first activity passed in builds the dialog, and later callers get that same
        // instance, even from another activity.
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.store_payment_error_title)
                    .setMessage(R.string.store_payment_error_restore_failed_no_support_for_billing_v3)
                    .setNegativeButton(R.string.store_payment_error_restore_failed_no_support_for_billing_v3_decline, null)
                    .setPositiveButton(R.string.store_payment_error_restore_failed_no_support_for_billing_v3_accept,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity is looked up from the dialog's context at click time
                            // rather than captured; nothing opens if none is found.
                            Context context = ((Dialog)dialog).getContext();
                            Activity activity = BaseActivityHelper.findActivity(context);
                            if (activity != null) {
                                BaseActivityHelper.openMarketPage(activity, "com.android.vending");
                            }
                        }
                    })
                    .create();
        }
        return errorDialog;
    }

    public PaymentUtil.Source getPaymentSource() {
        return paymentSource;
    }

    public StoreActivity.Source getStoreSource() {
        return storeSource;
    }
}
