/*
 * Declares the operations on an in-app billing connection. Setup is asynchronous: startSetup
 * reports to a listener, and isSetupDone and getSetupResult read back its outcome. A purchase flow
 * is started from an Activity under a request code, and handleActivityResult receives that
 * Activity's results. Inventory queries can throw IabException, and dispose releases the
 * connection.
 */
package com.path.paymentv3.util;

import android.app.Activity;
import android.content.Intent;

import com.path.paymentv3.DeveloperPayload;
import com.path.paymentv3.base.BaseIabInventory;
import com.path.paymentv3.base.IabItemType;
import com.path.paymentv3.base.OnIabPurchaseFinishedListener;

import java.util.List;

/**
 * A connection to an in-app billing service, as SyncIabHelper drives it.
 */
public interface InAppBillingHelper {
    void startSetup(IabHelper.OnIabSetupFinishedListener listener);

    boolean isSetupDone();

    /** The answer to startSetup; null until it came. */
    IabResult getSetupResult();

    void launchPurchaseFlow(Activity activity, String sku, IabItemType itemType, int requestCode,
                            OnIabPurchaseFinishedListener listener, DeveloperPayload payload);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    BaseIabInventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException;

    void dispose();
}
