/*
 * Turns the callback-based billing setup into a blocking call. getHelper lazily creates an
 * IabHelper, starts its setup, and waits on a latch until the setup listener fires or 60 seconds
 * pass. A helper whose setup is already done is returned at once. It throws if setup still is not
 * done after the wait. dispose releases a set-up helper and clears the field, so the next
 * getHelper builds a fresh one.
 */
package com.path.paymentv3.util;

import android.content.Context;

import com.path.common.util.Ln;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class SyncIabHelper {
    private InAppBillingHelper billingHelper;
    private Context appContext;
    private String token;
    Boolean setupFailed;

    public SyncIabHelper(Context appContext, String token) {
        // Keeps the application context, so the long-lived helper does not hold a reference to
        // whatever context the caller passed in.
        this.appContext = appContext.getApplicationContext();
        this.token = token;
    }

    private InAppBillingHelper createHelper() {
        return billingHelper = new IabHelper(appContext, token);
    }

    @SneakyThrows
    public synchronized InAppBillingHelper getHelper() {
        // dispose may null the field meanwhile, so this call keeps to its own reference.
        InAppBillingHelper helper = billingHelper;
        if(helper == null) {
            helper = createHelper();
        }
        if(helper.isSetupDone()) {
            return helper;
        }

        // A count of one is released by the listener's finally block, or by the catch below if
        // startSetup itself throws. The waiting thread is therefore freed on success, on failure
        // and on an early exception.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        try {
                            if (!result.isSuccess()) {
                                setupFailed = true;
                                Ln.e("Problem setting up In-app Billing: " + result);
                            } else if (result.getResponse() == 3) {
                                setupFailed = false;
                            }
                        } catch (Throwable t) {
                            Ln.e(t, "error while setting up iab.");
                        } finally {
                            latch.countDown();
                        }
                    }
                });
        } catch (Throwable e) {
            latch.countDown();
        }

        try {
            // The await result is ignored; after a timeout, the isSetupDone check below decides
            // the outcome.
            latch.await(60_000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new SyncIabHelper$CannotInitializeException(e, helper.getSetupResult());
        }

        if(!helper.isSetupDone()) {
            throw new SyncIabHelper$CannotInitializeException("setup not done :(", helper.getSetupResult());
        }
        return helper;
    }

    /**
     * Only a helper that finished setup is disposed, but the field is cleared either way.
     */
    public void dispose() {
        if(billingHelper != null) {
            if(billingHelper.isSetupDone()) {
                billingHelper.dispose();
            }
        }
        billingHelper = null;
    }
}
