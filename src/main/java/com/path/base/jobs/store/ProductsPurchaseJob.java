/*
 * Synchronises purchases between local storage and the server. onRun first posts locally known
 * purchases: products as purchase or restore entries, and subscriptions only when a receipt is
 * held. It then reads the server's purchase list, saves entries missing locally and deletes local
 * ones the server no longer returns. Last, it asks PaymentControllerV3 to recalculate the account
 * type. The job is persisted, single-instance and retried on any throwable, with high priority
 * only when a just-bought product id is supplied.
 */
package com.path.base.jobs.store;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.model.BaseUserModel;
import com.path.model.ProductModel;
import com.path.model.PurchaseModel;
import com.path.paymentv3.PaymentControllerV3;
import com.path.paymentv3.base.PathReceipt;
import com.path.paymentv3.util.PathPurchase;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Purchase$TransactionType;
import com.path.server.path.model2.User;
import com.path.server.path.response2.PurchaseResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class ProductsPurchaseJob extends PathBaseJob {
    /**
     * Maps product id to receipt; filled once in the constructor and only read afterwards.
     */
    private final Map<String, PathReceipt> receipts = Maps.newHashMap();
    /**
     * Non-null only through the single-receipt constructor. It decides both the job priority and
     * which product is reported as a purchase.
     */
    private String currentPurchasedProductId;

    @Inject transient PurchaseModel purchaseModel;
    @Inject transient ProductModel productModel;
    @Inject transient BaseUserModel userModel;
    @Inject transient PaymentControllerV3 paymentControllerV3;

    public ProductsPurchaseJob(Map<String, PathReceipt> receipts) {
        this(null, receipts);
    }

    public ProductsPurchaseJob(String currentPurchasedProductId, PathReceipt receipt) {
        // A null receipt yields a null map, which the private constructor skips, leaving no
        // receipts while still marking the product id as current.
        this(currentPurchasedProductId, receipt == null ? null : Maps.of(currentPurchasedProductId, receipt));
    }

    private ProductsPurchaseJob(String currentPurchasedProductId, Map<String, PathReceipt> receipts) {
        // Example: a call through the Map constructor gets LOW priority, while a purchase of one
        // product id gets HIGH.
        super(new Params(currentPurchasedProductId == null ? JobPriority.LOW : JobPriority.HIGH).persist().singleInstance());

        this.currentPurchasedProductId = currentPurchasedProductId;
        if (receipts != null) {
            this.receipts.putAll(receipts);
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        Set<String> purchasedProductsId = purchaseModel.getPurchasedProductIds();
        // Ids with no matching Product still reach the subscription loop below, which iterates the
        // raw id set.
        List<Product> allProducts = productModel.getByIds(purchasedProductsId);
        // Check if we have acceptable products which were locally bought/restored
        if (allProducts.size() > 0 || purchasedProductsId.size() > 0) {
            List<Map<String, Object>> allProductsMap = Lists.newArrayList();

            for (Product product : allProducts) {
                // Process if it's an acceptable product
                if (!product.isFreeAndShouldAutoDownload()) {
                    Map<String, Object> map = Maps.newLinkedHashMap();
                    map.put("product_id", product.getId());
                    map.put("sku_id", product.getSkuForCurrentDevice());
                    map.put("product_name", product.getTitle());

                    // If the product is different than currently purchased product (or it is free)
                    // add as restore
                    if (currentPurchasedProductId != null && product.getId().equals(currentPurchasedProductId) &&
                            !product.isFree()) {
                        // Only the just-bought, non-free product is sent as a purchase. Every
                        // other acceptable product, including the current one when free, is sent
                        // as a restore.
                        map.put("transaction_type", Purchase$TransactionType.purchase.name());
                    } else {
                        map.put("transaction_type", Purchase$TransactionType.restore.name());
                    }
                    // Products without a supplied receipt are sent with no receipt key at all.
                    if (receipts.containsKey(product.getId())) {
                        map.put("receipt", receipts.get(product.getId()));
                    }
                    allProductsMap.add(map);
                }
            }

            for (String productId : purchasedProductsId) {
                PremiumSubscription subscription = paymentControllerV3.getSubscriptionById(productId);
                // Ids without a subscription are skipped here; any of them that are products were
                // already handled above.
                if (subscription != null) {
                    // send a subscription only if we have its receipt
                    if (!receipts.containsKey(productId)) {
                        continue;
                    }
                    Map<String, Object> map = Maps.newLinkedHashMap();
                    map.put("product_id", productId);
                    map.put("product_name", subscription.getAccountTypeStr());
                    map.put("transaction_type", Purchase$TransactionType.restore.name());
                    map.put("receipt", receipts.get(productId));
                    allProductsMap.add(map);
                }
            }

            // Send all the products to server
            if(allProductsMap.size() > 0){
                // Nothing is posted when every product was free-and-auto-download and no
                // subscription had a receipt.
                getWebServiceClient().postPurchases(allProductsMap);
            }
        }

        // fetch all server purchases again
        PurchaseResponse purchaseResponse = getWebServiceClient().getPurchases();
        // The loop below consumes this set: ids the server also returns are removed, so what
        // remains is local-only and is deleted afterwards. Example: local {a, b}, server {b, c}: c
        // is saved, b is removed from the set, and a is left for deletion.
        Set<String> unSyncedServerdbPurchaseProductIds = purchaseModel.getPurchasedProductIdsFiltered();
        // global user object
        User currentUser = userModel.loadMe();
        // This user's id labels newly saved Purchase records, and its account type scopes the
        // later deletion.
        String userId = currentUser.getId();
        // save server purchases that are missing locally
        for (String productId : purchaseResponse.getProductsId()) {
            // Errors are logged per product, so one failing id does not stop the rest of the sync.
            try {
                if (!unSyncedServerdbPurchaseProductIds.contains(productId)) {
                    Purchase purchase = new PathPurchase(productId, userId).toPurchase();
                    purchaseModel.save(purchase, true);
                } else {
                    // A matched id is dropped from the set so it survives the deletion step below.
                    unSyncedServerdbPurchaseProductIds.remove(productId);
                }
            } catch (Throwable t) {
                Ln.e(t);
            }
        }

        // remove the ones from db which have been deleted on server
        purchaseModel.deleteForAccountType(unSyncedServerdbPurchaseProductIds, currentUser.getAccountType(), true);

        // refresh payments calculations after the purchase
        paymentControllerV3.recalculateAccountType(true);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        // Any throwable reruns the whole sync from the start, which posts the same local purchases
        // to the server again.
        return true;
    }
}
