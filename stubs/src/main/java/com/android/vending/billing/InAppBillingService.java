// Stand-in for the store's in-app billing service (bound with the action
// com.android.vending.billing.InAppBillingService.BIND), which can't be had here.
// It answers unpaid: nobody pays, so a purchase ends as cancelled by the user, and restoring finds nothing.
// Only a test's own call to setPurchase gives the user a purchase; the stand-in signs nothing.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InAppBillingService extends Service {
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /** type + package + sku -> purchase data that a test set */
    private static final Map<String, String> purchases = new ConcurrentHashMap<String, String>();

    /** Gives the user a purchase of sku; developerPayload is stored as the app sent it. */
    public static void setPurchase(String packageName, String sku, String type, String developerPayload) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "standin." + sku + "." + System.currentTimeMillis())
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", "standin-token-" + sku);
            purchases.put(key(type, packageName, sku), json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void clearPurchases() {
        purchases.clear();
    }

    private static String key(String type, String packageName, String sku) {
        return type + "/" + packageName + "/" + sku;
    }

    /** The binder that a bind to this service gets. */
    public static IBinder binder() {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return apiVersion == 3 ? RESULT_OK : 3;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
                return result;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", purchases.containsKey(key(type, packageName, sku)) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> skus = new ArrayList<String>();
                ArrayList<String> data = new ArrayList<String>();
                ArrayList<String> signatures = new ArrayList<String>();
                String prefix = key(type, packageName, "");
                for (Map.Entry<String, String> entry : purchases.entrySet()) {
                    if (entry.getKey().startsWith(prefix)) {
                        skus.add(entry.getKey().substring(prefix.length()));
                        data.add(entry.getValue());
                        signatures.add("");
                    }
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return result;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder();
    }
}
