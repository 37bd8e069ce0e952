/*
 * Drives PaymentControllerV3 against an in-process InAppBillingService bound through Robolectric,
 * then asks PurchaseModel whether the item is owned. The @Before step empties the service's
 * purchases and registers its binder for the bind intent aimed at the com.android.vending package,
 * so each test starts with nothing owned. Calls that wait on the service run on a separate thread
 * through offMainThread. Where the purchase flow posts work to the main looper, the test idles
 * that looper by hand. One test expects a launched purchase to leave the item unowned. The other
 * expects a restore to find the item only once the service holds a purchase for its SKU.
 */
package com.path.paymentv3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.path.base.App;
import com.path.base.util.PaymentUtil;
import com.path.model.PurchaseModel;
import com.path.paymentv3.base.IabItemType;
import com.path.server.path.model2.ProductType;
import com.path.server.path.model2.Purchasable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static com.path.StandInsTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying for a store item through the billing stand-in: nobody pays, so the purchase ends unpaid;
 * a restore finds only what the billing service holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePurchaseTest {
    private static final String PRODUCT_ID = "sticker_pack_paid";
    private static final String SKU = "com.path.sticker.paid";

    /**
     * A paid in-app item: isFree is false and the price is 199. SKU is what the billing service is
     * asked about, while PRODUCT_ID is what isPurchased is checked by.
     */
    private final Purchasable paidItem = new Purchasable() {
        public boolean isFree() { return false; }
        public String getProductId() { return PRODUCT_ID; }
        public int getPrice() { return 199; }
        public ProductType getProductType() { return ProductType.stickerPack; }
        public String getSkuForCurrentDevice() { return SKU; }
        public IabItemType getIabType() { return IabItemType.inapp; }
    };

    private PaymentControllerV3 payments;
    private PurchaseModel purchases;

    @Before
    public void bindBillingStandIn() {
        // clearPurchases is a static call on the service class. It runs before each test so that a
        // purchase set by one test is not seen as owned in the next.
        InAppBillingService.clearPurchases();
        // Robolectric answers a bindService for this exact intent (action plus package) with the
        // given component and binder, so the controller connects in-process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(InAppBillingService.ACTION_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                InAppBillingService.binder());
        payments = App.get(PaymentControllerV3.class);
        purchases = App.get(PurchaseModel.class);
    }

    /** Runs work that waits on the billing service off the main thread, as the app does. */
    private static <T> T offMainThread(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<T>(work);
        new Thread(task).start();
        // The work runs on a new thread while await polls isDone. get then returns the result, or
        // throws an ExecutionException wrapping whatever the work threw.
        await(task::isDone);
        return task.get();
    }

    @Test
    public void paidPurchaseEndsUnpaid() throws Exception {
        // The token is prepared off the main thread and then passed to launchPurchase below.
        final Double token = offMainThread(new Callable<Double>() {
            public Double call() {
                return payments.prepareBuyToken(paidItem);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // True only means the purchase flow started, not that anything was paid; the last assert
        // checks the outcome.
        assertTrue(payments.launchPurchase(activity, paidItem, 1000, token, null, PaymentUtil.Source.shop, null));
        // Idling runs whatever the purchase flow posted to the main looper before ownership is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(purchases.isPurchased(PRODUCT_ID));
    }

    @Test
    public void restoreFindsOnlyWhatBillingHolds() throws Exception {
        offMainThread(new Callable<Void>() {
            public Void call() throws Exception {
                // The first restore runs against an empty service, so the item must still be
                // unowned afterwards.
                payments.queryPurchases(false);
                return null;
            }
        });
        assertFalse(purchases.isPurchased(PRODUCT_ID));

        // The payload names PRODUCT_ID, the id that isPurchased is asked about below. The purchase
        // is stored under this app's package and the inapp type, under the item's SKU.
        DeveloperPayload payload = new DeveloperPayload();
        payload.setProductId(PRODUCT_ID);
        InAppBillingService.setPurchase(RuntimeEnvironment.getApplication().getPackageName(), SKU, "inapp", payload.toPayloadString());
        offMainThread(new Callable<Void>() {
            public Void call() throws Exception {
                payments.queryPurchases(false);
                return null;
            }
        });
        // The same restore call now marks the item owned, because the service holds the purchase.
        assertTrue(purchases.isPurchased(PRODUCT_ID));
    }
}
