/*
 * Refreshes the locally stored in-app product catalog from the server. onRun checks the throttle
 * and then compares the server catalog's identifier with the cached key. It downloads products and
 * subscriptions only when the key changed, the run is forced or no products are stored yet. It
 * then looks up store prices for their SKUs and merges the result into the product model: changed
 * versions are updated, products missing from the response are disabled, and the rest of the
 * server products are saved as new. An InAppProductsUpdatedEvent reports the outcome, and a full
 * refresh also queues a RestorePurchasesJob.
 */
package com.path.base.jobs.store;

import com.path.base.App;
import com.path.base.controllers.StoreController;
import com.path.base.events.inApp.InAppProductsUpdatedEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.TimeUtil;
import com.path.base.util.db.DbHelper;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Objects;
import com.path.model.ProductModel;
import com.path.model.StickerModel;
import com.path.model.StickerPackModel;
import com.path.paymentv3.PaymentControllerV3;
import com.path.paymentv3.base.BaseIabSkuDetails;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.ProductType;
import com.path.server.path.model2.Purchasable;
import com.path.server.path.model2.StickerPack;
import com.path.server.path.response2.InAppProductsResponse;
import com.path.server.path.response2.StoreCatalogResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UpdateProductsJob extends PathBaseJob {
    @Inject transient DbHelper dbHelper;
    @Inject transient ProductModel productModel;
    @Inject transient StoreController storeController;
    @Inject transient PaymentControllerV3 paymentController;
    @Inject StickerPackModel stickerPackModel;
    /**
     * When true, the catalog is downloaded even with an unchanged key; the flag is also passed to
     * setForceRun and to the RestorePurchasesJob queued at the end of a full refresh.
     */
    boolean force;

    static {
        // Runs at most about once an hour: 3600000 ms is 60 minutes (the timeout is in ns).
        setThrottleTimeout(UpdateProductsJob.class, 3600000L * 1000000L);
    }

    public UpdateProductsJob(boolean force) {
        // Forced runs get USER_FACING priority and the rest DATA_REFRESH_HIGH; the job needs
        // network and carries the tag "UpdateProductsJob".
        super(new Params(force? JobPriority.USER_FACING: JobPriority.DATA_REFRESH_HIGH).requireNetwork().addTag("UpdateProductsJob"));
        this.force = force;
        setForceRun(force);
    }

    @Override
    public void onAdded() {

    }

    /**
     * Clears the last run time kept for this class, which markRun records at the end of each run.
     */
    public static void registerJob() {
        clearLastRunTime(UpdateProductsJob.class);
    }

    @Override
    public void onRun() {
        // When canRunNow is false, the job returns without fetching anything and without calling
        // markRun.
        if (canRunNow() == false) {
            return;
        }
        StoreCatalogResponse.Catalog catalog = getWebServiceClient().getStoreApi().getCatalog();
        String lastCatalogKey = storeController.getLastCatalogKey();
        // The identifier of the fetched catalog is compared with the key saved by the last full
        // refresh.
        String newKey = catalog.createIdentifier();

        // Any one of these three conditions triggers the full download; otherwise only markRun is
        // called.
        if (force || !newKey.equals(lastCatalogKey) || !productModel.hasProducts()) {
            InAppProductsResponse inAppProductsResponse = getWebServiceClient().getInAppProducts(catalog.createDownloadUrl());
            // A null response is logged, reported and rethrown; shouldReRunOnThrowable returns
            // false, so the job is not retried.
            if (inAppProductsResponse == null) {
                RuntimeException runtimeException = new RuntimeException("InApp products response is NULL! :/");
                Ln.e(runtimeException);
                ErrorReporting.report(runtimeException);
                throw runtimeException;
            }
            storeController.cacheFeatureTitles(inAppProductsResponse.getFeatureTitles());
            storeController.cachePromotions(inAppProductsResponse.getPromotions());
            final Map<String, Product> products = inAppProductsResponse.getProducts();
            Map<String, PremiumSubscription> subscriptions = inAppProductsResponse.getSubscriptions();
            // Product and subscription SKUs go in separate lists because getSkuDetails takes them
            // separately; collectSkus sorts them by product type.
            LinkedList<String> productSkuList = new LinkedList<>();
            LinkedList<String> subSkuList = new LinkedList<>();
            if (products != null) {
                collectSkus(products.values(), productSkuList, subSkuList);
            }
            // Subscription SKUs come from each subscription's payment options, not from the
            // subscription itself.
            if (subscriptions != null) {
                for (PremiumSubscription premiumSubscription : subscriptions.values()) {
                    collectSkus(premiumSubscription.getPaymentOptions(), productSkuList, subSkuList);
                }
            }
            // Price lookup is best effort: a Throwable from getSkuDetails or these loops is
            // logged, and items not yet reached keep the values they had in the server response.
            try {
                Map<String,BaseIabSkuDetails> details = paymentController.getSkuDetails(productSkuList, subSkuList);
                if (products != null) {
                    for (Product p: products.values()) {
                        // Items are matched by the SKU for the current device; an item with no
                        // entry in details is left unchanged.
                        BaseIabSkuDetails iabSkuDetails = details.get(p.getSkuForCurrentDevice());
                        if (iabSkuDetails!=null) {
                            p.setLocalizedPrice(iabSkuDetails.getSku());
                        }
                    }
                }
                if (subscriptions != null) {
                    for (PremiumSubscription s: subscriptions.values()) {
                        for (PremiumSubscription.PaymentOption p : s.getPaymentOptions()) {
                            BaseIabSkuDetails iabSkuDetails = details.get(p.getSkuForCurrentDevice());
                            if (iabSkuDetails!=null) {
                                p.setLocalizedPrice(iabSkuDetails.getSku());
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // oh well, we will go with defaults;
                Ln.e(t);
            }
            if (subscriptions!=null) {
                // Cached after pricing, so the cached subscriptions carry any localized prices set
                // above.
                paymentController.cacheSubscriptions(subscriptions.values());
            }

            boolean change = false;
            List<Product> allProducts = productModel.getAllProducts();
            // Taken before any save, originalSize tells whether the store was empty: at 0, new
            // items are not flagged as new and the event reports no change.
            final int originalSize = allProducts.size();
            for (Product product : allProducts) {
                // A product whose version differs (for example "2" locally, "3" on the server) is
                // merged with updateNotNull and removed from the server map, so the loop below
                // does not save it again.
                if (products.containsKey(product.getId())) {
                    Product serverProd = products.get(product.getId());
                    if (!Objects.equal(product.getVersion(), serverProd.getVersion())) {
                        updateStickerPack(serverProd);
                        product.updateNotNull(serverProd);
                        products.remove(product.getId());
                        productModel.save(product, true);
                    }
                } else {
                    // The save is skipped when enabled is already FALSE; a null or TRUE value is
                    // set to false and saved.
                    if (!Boolean.FALSE.equals(product.getEnabled())) {
                        product.setEnabled(false);
                        productModel.save(product, true);
                    }
                }
                // try auto-download
                paymentController.autoDownload(product);
            }

            for (Product product : products.values()) {
                change = true;
                // Example: with 5 local products before the run, an unpurchased server product is
                // flagged as new; with 0 local products it is not.
                if (!product.isPurchased() && originalSize > 0) {
                    product.setIsNew(true);
                }
                final Product finalProd = product;
                // Saving the product and its sticker pack runs in one transaction; finalProd gives
                // the anonymous Runnable a final reference.
                dbHelper.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        productModel.save(finalProd, true);
                        updateStickerPack(finalProd);
                    }
                });
                // try auto-download
                paymentController.autoDownload(product);
            }

            // On a first population the event always reports (true, false); otherwise change
            // reports whether any product was saved by the loop above.
            if (originalSize == 0) {
                eventBus.post(new InAppProductsUpdatedEvent(true, false));
            } else {
                eventBus.post(new InAppProductsUpdatedEvent(true, change));
            }
            // The catalog key is stored only after a full refresh gets this far, so a failure
            // earlier leaves the old key and the next run downloads again.
            markRun();
            storeController.setLastCatalogKey(newKey);
            App.getComponent(JobManager.class).addJob(new RestorePurchasesJob(force));
        } else {
            markRun();
        }
    }

    /**
     * Free items and items with a blank SKU for this device are skipped; subscriptions go to
     * subSkus and every other product type goes to productSkus.
     */
    private void collectSkus(Collection<? extends Purchasable> purchasables, List<String> productSkus, List<String> subSkus) {
        for (Purchasable purchasable : purchasables) {
            if (purchasable.isFree() == false && StringUtils.isNotBlank(purchasable.getSkuForCurrentDevice())) {
                if (purchasable.getProductType() == ProductType.subscription) {
                    subSkus.add(purchasable.getSkuForCurrentDevice());
                } else {
                    productSkus.add(purchasable.getSkuForCurrentDevice());
                }
            }
        }
    }

    /**
     * Saves the product's sticker pack and every sticker in its map, and ignores products without
     * a pack; it runs outside a transaction for updated products and inside one for new products.
     */
    final void updateStickerPack(Product p) {
        StickerPack stickerPack = p.getStickerPack();
        if (stickerPack != null) {
            stickerPackModel.save(stickerPack);
            ArrayList stickers = new ArrayList<>(stickerPack.getStickerMap().values());
            StickerModel.getInstance().saveAll(stickers);
        }
    }

    @Override
    protected void onCancel() {
        // A cancelled run posts (false, false), so listeners learn that no update happened.
        eventBus.post(new InAppProductsUpdatedEvent(false, false));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
