/*
 * Binds the billing service asynchronously in startSetup, which stores the outcome in setupResult
 * and sets setupDone only after the support checks pass; every later call goes through
 * checkSetupDone, so it needs that callback to have succeeded and the binding to still be live.
 * launchPurchaseFlow records a request code and listener, and handleActivityResult matches the
 * activity's result against them and clears the listener so each purchase is reported once.
 * queryInventory pages through owned items and, on request, item details into one Inventory.
 * dispose unbinds and resets the state, and every outcome leaves as an IabResult carrying either
 * the service's code or one of the negative codes below.
 */
package com.path.paymentv3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.path.common.util.Ln;
import com.path.paymentv3.DeveloperPayload;
import com.path.paymentv3.base.IabItemType;
import com.path.paymentv3.base.OnIabPurchaseFinishedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service (API version 3): binds it, checks that it bills
 * this app, starts purchases and reads what the user owns. The purchase data and its signature
 * are passed on as they come; the server checks them (GooglePurchase.getReceipt).
 */
public class IabHelper implements InAppBillingHelper {
    /**
     * Response codes of the billing service that this class compares against; IabResult maps the
     * same numbers onto BaseIabResult$Type by ordinal.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * Codes for failures on this side of the service; being negative, they can't be mistaken for
     * the service's codes 0 to 8.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * Passed to every service call, and the version startSetup asks isBillingSupported about.
     */
    private static final int API_VERSION = 3;
    /**
     * Bundle keys in the service's requests and answers; a key that doesn't match what the service
     * uses makes its lookup find nothing.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    private final Context context;
    /**
     * Volatile so that a write from the connection callbacks is seen by calls made on other
     * threads.
     */
    private volatile IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * True only once both support checks have run and in-app billing answered OK; dispose sets it
     * back to false.
     */
    private volatile boolean setupDone;
    /**
     * Outcome of the last finishSetup, whether success or failure; null until setup has ended one
     * way or the other.
     */
    private volatile IabResult setupResult;
    /**
     * When false, queryInventory skips subscriptions and launchPurchaseFlow turns down subs items
     * without asking the service.
     */
    private boolean subscriptionsSupported;

    /**
     * Together with purchaseListener this is the one pending purchase; a second launch before the
     * first result arrives overwrites both, so only the latest listener is told.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * @param base64PublicKey the app's key in the store; purchases are not checked against it here
     *                        but by the server, which gets each purchase's signature
     */
    public IabHelper(Context context, String base64PublicKey) {
        // The application context keeps the binding from holding on to an activity; the given
        // context is used when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // After a failed setup setupDone is still false, so startSetup can be called again.
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A lost connection leaves setupDone true but service null, so checkSetupDone
                // refuses calls until the service connects again.
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                String packageName = context.getPackageName();
                try {
                    // In-app billing must be supported or setup fails with the service's own code;
                    // for example 3 becomes a BILLING_UNAVAILABLE result.
                    int response = service.isBillingSupported(API_VERSION, packageName, IabItemType.inapp.name());
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        finishSetup(listener, new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Missing subscription support does not fail setup; it only limits what later
                    // calls do.
                    subscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, IabItemType.subs.name()) == BILLING_RESPONSE_RESULT_OK;
                } catch (RemoteException e) {
                    // setupDone stays false here, so later calls throw in checkSetupDone.
                    finishSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set before the listener runs, so the listener can already use the helper.
                setupDone = true;
                finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package limits the bind to the store's own service.
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false no connection callback will come, so the listener is told
        // here, synchronously, from inside startSetup.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * The result is stored even when there is no listener, so getSetupResult can report it later.
     */
    private void finishSetup(OnIabSetupFinishedListener listener, IabResult result) {
        setupResult = result;
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    @Override
    public boolean isSetupDone() {
        return setupDone;
    }

    @Override
    public IabResult getSetupResult() {
        return setupResult;
    }

    private void checkSetupDone(String operation) {
        // Both are checked because setupDone stays true after the service disconnects.
        if (!setupDone || service == null) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String sku, IabItemType itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, DeveloperPayload payload) {
        // Calling before setup succeeded throws rather than reporting through the listener.
        checkSetupDone("launchPurchaseFlow");
        if (itemType == IabItemType.subs && !subscriptionsSupported) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            return;
        }
        try {
            // The payload string travels with the purchase and comes back in the purchase data;
            // payload must not be null.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType.name(), payload.toPayloadString());
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                Ln.w("Unable to buy item, Error response: %s", getResponseDesc(response));
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            // The pending intent opens the store's purchase screen.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the screen starts, because the result can only be matched by this
            // request code.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // The answer reaches the activity's onActivityResult, which has to pass it on to
            // handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Hands the store's answer to a purchase started here to its listener; false when the result is
     * not for this helper.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no purchase pending, are left for the caller's
        // other handlers.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so a repeated result is ignored and the listener can
        // start a new purchase.
        purchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing response code counts as OK here, while missing extras give
        // IABHELPER_BAD_RESPONSE.
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // A purchase is reported only when the activity result and the service's code both say OK.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || signature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            try {
                // GooglePurchase parses the purchase JSON; data that won't parse is reported as a
                // bad response instead.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new GooglePurchase(purchaseData, signature));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // For example, RESULT_OK with code 7 is passed on with 7, which IabResult turns into
            // ALREADY_OWNED.
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Reported as -1005, which IabResult maps to USER_CANCELED just like the service's own
            // code 1.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    @Override
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        try {
            // In-app purchases are always read; subscriptions only when setup found them
            // supported, and item details only when asked and a sku list is given.
            queryPurchases(inventory, IabItemType.inapp);
            if (querySkuDetails) {
                querySkuDetails(inventory, IabItemType.inapp, moreItemSkus);
            }
            if (subscriptionsSupported) {
                queryPurchases(inventory, IabItemType.subs);
                if (querySkuDetails) {
                    querySkuDetails(inventory, IabItemType.subs, moreSubsSkus);
                }
            }
        } catch (RemoteException e) {
            // Failures are wrapped in IabException with this class's codes; a non-OK service
            // answer is thrown from the helpers with the service's own code.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    private void queryPurchases(Inventory inventory, IabItemType itemType) throws RemoteException, JSONException, IabException {
        String continuationToken = null;
        // The service hands owned items out in pages, and the loop asks again with each
        // continuation token.
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType.name(), continuationToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // The two lists run in parallel, so index i of one must belong to index i of the
            // other.
            if (purchases == null || signatures == null || purchases.size() != signatures.size()) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (int i = 0; i < purchases.size(); i++) {
                inventory.addPurchase(new GooglePurchase(purchases.get(i), signatures.get(i)));
            }
            continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (continuationToken != null && continuationToken.length() > 0);
    }

    private void querySkuDetails(Inventory inventory, IabItemType itemType, List<String> skus) throws RemoteException, JSONException, IabException {
        // With no skus the service is not called at all.
        if (skus == null || skus.isEmpty()) {
            return;
        }
        Bundle query = new Bundle();
        query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(skus));
        Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType.name(), query);
        int response = getResponseCode(details);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error querying sku details.");
        }
        ArrayList<String> list = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        // A missing details list adds nothing and is not treated as an error.
        if (list != null) {
            for (String json : list) {
                inventory.addSkuDetails(new SkuDetails(json));
            }
        }
    }

    @Override
    public void dispose() {
        // Cleared first, so checkSetupDone fails at once even if unbinding throws.
        setupDone = false;
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException when nothing is bound, for example
                // after bindService returned false.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Ln.w(e, "billing service was not bound");
            }
        }
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /** A missing code means OK, as the billing service leaves it out then. */
    private static int getResponseCode(Bundle bundle) {
        // Worked through: a null bundle gives -1002, a missing code gives 0, an Integer or Long 7
        // gives 7, and a code of any other type gives -1002.
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (code == null) {
            return bundle == null ? IABHELPER_BAD_RESPONSE : BILLING_RESPONSE_RESULT_OK;
        } else if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User Canceled";
            case 2: return "2:Unknown";
            case 3: return "3:Billing Unavailable";
            case 4: return "4:Item unavailable";
            case 5: return "5:Developer Error";
            case 6: return "6:Error";
            case 7: return "7:Item Already Owned";
            case 8: return "8:Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
            case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
            case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "-1009:Subscriptions not available";
            // Codes without a case fall through here, so -1003 reads "-1003:Unknown IAB Helper
            // Error".
            default: return code + ":Unknown IAB Helper Error";
        }
    }
}
