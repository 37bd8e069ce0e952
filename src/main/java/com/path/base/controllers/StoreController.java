/*
 * Coordinates the in-app store. It caches feature titles and promotions through the object cache,
 * keeps store flags in shared preferences, queues product jobs, opens the store, product and
 * premium screens, and reports shop analytics. Promotions are kept in memory after the first cache
 * write or read, and callers get a copy, optionally filtered against the current user and product
 * state. Product openings and premium-popup openings share one tap timestamp, so either blocks the
 * other for a second. Analytics calls build TrackingParams, a JSON object whose values can also be
 * read back from a purchase's developer payload when the purchase succeeds or fails.
 */
package com.path.base.controllers;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.PathPreferenceManager;
import com.path.base.activities.store.ProductActivity;
import com.path.base.activities.store.StoreActivity;
import com.path.base.activities.store.SubscribeToPremiumPopupActivity;
import com.path.base.events.inApp.InAppProductsUpdatedEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.store.ProductsPurchaseJob;
import com.path.base.jobs.store.UpdateProductsJob;
import com.path.base.jobs.store.ViewedProductJob;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.JsonUtil;
import com.path.base.util.PaymentUtil;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.HttpDiskCache;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.model.BaseUserModel;
import com.path.model.ObjectCacheModel;
import com.path.model.ProductModel;
import com.path.paymentv3.AppFeature;
import com.path.paymentv3.DeveloperPayload;
import com.path.paymentv3.PaymentControllerV3;
import com.path.paymentv3.base.BaseIabPurchaseInfo;
import com.path.server.path.model2.ObjectCache;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.ProductType;
import com.path.server.path.model2.Promotion;
import com.path.server.path.model2.Purchasable;
import com.path.server.path.model2.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Subclasses supply the premium popup activity, and callers reach the instance through getInstance
 * rather than constructing it.
 */
@Singleton
public abstract class StoreController extends BaseController {
    /**
     * Field-injected, so it is set only after the constructor runs; getPromotions uses it to tell
     * subscription products apart.
     */
    @Inject PaymentControllerV3 paymentController;
    /**
     * Default preferences, loaded in the constructor; they hold the catalog key, the new-product
     * flag and the store-enabled flag.
     */
    SharedPreferences preferences;
    private final JobManager jobManager;
    private final EventBus eventBus;
    private final ObjectCacheModel objectCacheModel;
    private final HttpDiskCache httpDiskCache;
    private final ProductModel productModel;
    private final BaseUserModel userModel;

    /**
     * Time of the last accepted screen opening, from System.nanoTime(); null until the first one.
     * openProduct and openPremiumPopup both read and write it.
     */
    private Long lastTapNanos;
    // minimum interval between opening screens, compared against System.nanoTime()
    private final static long tapDebounceNanos = TimeUtil.millisToNanos(1000L);

    @Inject
    public StoreController(JobManager jobManager,
                            EventBus eventBus,
                            ObjectCacheModel objectCacheModel,
                            HttpDiskCache httpDiskCache,
                            ProductModel productModel,
                            BaseUserModel userModel) {
        this.jobManager = jobManager;
        this.eventBus = eventBus;
        this.objectCacheModel = objectCacheModel;
        this.httpDiskCache = httpDiskCache;
        this.productModel = productModel;
        this.userModel = userModel;
        preferences = PathPreferenceManager.getInstance(App.getContext()).getDefaultPreferences();
        // Registers only for InAppProductsUpdatedEvent, which is delivered to onEvent below.
        this.eventBus.register(this, InAppProductsUpdatedEvent.class);
    }

    public static StoreController getInstance() {
        return App.get(StoreController.class);
    }

    /**
     * The key is the prefix with the enum constant name appended and no separator; titles and
     * descriptions use different prefixes, so their keys never collide.
     */
    private String featureTitleKey(AppFeature feature) {
        return "feature_titles" + feature.name();
    }

    private String featureDescriptionKey(AppFeature feature) {
        return "feature_descriptions" + feature.name();
    }

    /**
     * Saves one cache entry per map entry. A null map does nothing, and features missing from the
     * map keep whatever was cached before.
     */
    public void cacheFeatureTitles(Map<AppFeature, String> titles) {
        if(titles == null) {
            return;
        }

        for(Map.Entry<AppFeature, String> entry: titles.entrySet()) {
            ObjectCache objectCache = new ObjectCache(featureTitleKey(entry.getKey()));
            objectCache.setObj(entry.getValue());
            objectCacheModel.save(objectCache);
        }
    }

    /**
     * Reads back the value that cacheFeatureTitles stored under the same title key.
     */
    public String getFeatureTitle(AppFeature feature) {
        return objectCacheModel.getCachedObject(featureTitleKey(feature), String.class, true);
    }

    public String getFeatureDescription(AppFeature feature) {
        return objectCacheModel.getCachedObject(featureDescriptionKey(feature), String.class, true);
    }

    // marks the store as having new products
    public void onEvent(InAppProductsUpdatedEvent event) {
        // Only restored-product updates set the flag; any other update leaves it as it is.
        if(event.isRestored()) {
            setHasNewProduct(true);
        }
    }

    /**
     * In-memory sorted promotions, filled by cachePromotions or loaded from the cache on first use
     * by getPromotions.
     */
    private List<Promotion> promotions;

    /**
     * A null map still saves an empty list, which replaces any previously cached promotions.
     */
    public void cachePromotions(Map<String, Promotion> promotionMap) {
        List<Promotion> promotions = Lists.newArrayList();

        if(promotionMap != null) {
            for(Promotion promotion : promotionMap.values()) {
                promotions.add(promotion);
                // Preloads each promotion's full banner image for the device density into the HTTP
                // disk cache before it is displayed.
                httpDiskCache.preload(promotion.getImages().getProperDpiSet().getBannerFullUrl());
            }

            // Sorts ascending by order index, so indexes 3, 1, 2 become 1, 2, 3.
            Collections.sort(promotions, new Comparator<Promotion>() {
                @Override
                public int compare(Promotion lhs, Promotion rhs) {
                    return lhs.getOrderIndex() - rhs.getOrderIndex();
                }
            });
        }

        ObjectCache objectCache = new ObjectCache("STORE_PROMOTIONS");
        objectCache.setObj(promotions);
        objectCacheModel.save(objectCache);
        // The in-memory field is set after the save, so later getPromotions calls skip the cache
        // read.
        this.promotions = promotions;
    }

    public List<Promotion> getPromotions(boolean filterOwned) {
        // Reads the persisted list only while nothing is in memory; if the cache also has nothing,
        // the field stays null and an empty list is returned.
        if(promotions == null) {
            promotions = objectCacheModel.getCachedObject("STORE_PROMOTIONS", List.class, true);
        }

        // Copies the list so the filter below and the caller can remove entries without changing
        // the held promotions.
        List<Promotion> promotions = this.promotions == null ?
                new ArrayList<Promotion>() :
                new ArrayList<Promotion>(this.promotions);

        if(filterOwned) {
            // Main-thread callers use fetchMe and other threads use loadMe; if either returns
            // null, subscription promotions are kept.
            User me = ThreadUtil.isMainThread() ? userModel.fetchMe() : userModel.loadMe();
            for(Iterator<Promotion> iter = promotions.iterator();iter.hasNext();) {
                Promotion promotion = iter.next();
                String productId = promotion.getProductId();

                Product product = (Product) productModel.getById(productId);
                boolean userOwns = paymentController.isSubscription(productId);

                // A subscription promotion is removed only for a premium user. Any other promotion
                // is removed when its product is unknown, explicitly disabled or already
                // purchased. Example: a non-subscription product whose enabled value is null and
                // which is not purchased stays, because only Boolean.FALSE counts as disabled.
                boolean shouldRemove = (userOwns && me != null && me.isPremium())
                        || (!userOwns && (product == null || Boolean.FALSE.equals(product.getEnabled()) || product.isPurchased()));

                if(shouldRemove) {
                    iter.remove();
                }
            }
        }

        return promotions;
    }

    /**
     * Queues the viewed report as a job instead of sending it on the calling thread.
     */
    public void markProductViewed(String productId) {
        jobManager.addJob(new ViewedProductJob(productId));
    }

    public String getLastCatalogKey() {
        // Returns null when no catalog key has been saved.
        return preferences.getString("store_last_catalog_key", null);
    }

    public void setLastCatalogKey(String key) {
        // commit() writes synchronously on the calling thread.
        preferences.edit().putString("store_last_catalog_key", key).commit();
    }

    public boolean hasNewProduct() {
        // Defaults to false until the flag is first written.
        return preferences.getBoolean("store_has_new_product", false);
    }

    /**
     * Compares against the stored value first, so an unchanged flag posts no write. The write runs
     * later through ThreadUtil.executeNoNetwork, so hasNewProduct() returns the old value until
     * that runnable has run.
     */
    public synchronized void setHasNewProduct(final boolean hasNew) {
        if(hasNewProduct() != hasNew) {
            ThreadUtil.executeNoNetwork(new Runnable() {
                @Override public void run() {
                    preferences.edit().putBoolean("store_has_new_product", hasNew).commit();
                }
            });
        }
    }

    /**
     * Whether the store is open; when it is not, the store screen shows that it is closed.
     */
    public boolean isStoreEnabled() {
        // Defaults to open when the flag has never been stored.
        return preferences.getBoolean("store_enabled", true);
    }

    public void setStoreEnabled(boolean enabled) {
        preferences.edit().putBoolean("store_enabled", enabled).commit();
    }

    public void refresh(boolean skipIfOffline) {
        // Queues a product update; skipIfOffline is passed to the job as given.
        jobManager.addJob(new UpdateProductsJob(skipIfOffline));
    }

    public void openProduct(Activity startingActivity, Product product, PaymentUtil.Source productPopupSource, StoreActivity.Source shopSource) {
        // Disabled products never open, and only Boolean.FALSE counts as disabled. Debounce
        // example: a tap accepted at time T blocks every opening until T plus one second, so a
        // second tap 400 ms later returns here.
        if(Boolean.FALSE.equals(product.getEnabled()) || (lastTapNanos != null && (lastTapNanos + tapDebounceNanos > System.nanoTime()))) {
            return;
        }
        // The timestamp is taken only after both checks pass, so rejected taps do not extend the
        // window.
        lastTapNanos = System.nanoTime();

        startingActivity.startActivity(ProductActivity.intentFor(startingActivity, product, productPopupSource, shopSource));
        // Zero for both animation resources turns off the transition animation.
        startingActivity.overridePendingTransition(0, 0);
    }

    /**
     * Subclasses choose the concrete activity that showSubscription launches.
     */
    protected abstract Class<? extends SubscribeToPremiumPopupActivity> getPremiumPopupActivityClass();

    public void openPremiumPopup(Activity startingActivity, String analyticsTrigger, PaymentUtil.Source popupSource, StoreActivity.Source shopSource) {
        // Uses the same one-second window and the same timestamp as openProduct, so opening a
        // product also blocks this popup for a second, and the reverse.
        if(lastTapNanos == null || (lastTapNanos + tapDebounceNanos <= System.nanoTime())) {
            lastTapNanos = System.nanoTime();
            showSubscription(startingActivity, analyticsTrigger, popupSource, shopSource);
        }
    }

    /**
     * Opens the popup without a debounce check; openPremiumPopup is the debounced way in.
     */
    public void showSubscription(Activity startingActivity, String analyticsTrigger, PaymentUtil.Source popupSource, StoreActivity.Source shopSource) {
        startingActivity.startActivity(SubscribeToPremiumPopupActivity.intentFor(startingActivity, getPremiumPopupActivityClass(), analyticsTrigger, popupSource, shopSource));
    }

    public void loadAndOpenProduct(final Activity activity, final String productId, final PaymentUtil.Source productPopupSource, final StoreActivity.Source shopSource) {
        // Loads the product off the main thread, then opens it from onPostExecute; a null result
        // opens nothing.
        new SafeBackgroundTaskWithoutNetwork<Product>(activity) {
            @Override
            public Product call() throws Exception {
                return loadProduct();
            }

            @Override
            protected void onPostExecute(Product product) {
                onProductLoaded(product);
            }

            protected void onProductLoaded(Product product) {
                if(product != null) {
                    openProduct(activity, product, productPopupSource, shopSource);
                }
            }

            @Override
            protected void onException(Throwable throwable) {
                // An exception during loading is only logged with the product id, and no screen
                // opens.
                Ln.e("Product not found: %s", productId);
            }

            public Product loadProduct() {
                // Looks the product up through the ProductModel singleton, not the injected
                // productModel field.
                return ProductModel.getInstance().getById(productId);
            }
        }.execute();
    }

    public void openStore(Activity activity, StoreActivity.Source shopSource, ProductType productType) {
        activity.startActivity(StoreActivity.intentFor(activity, shopSource, productType));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens the store screen with the product passed in the intent, instead of going straight to
     * the product screen.
     */
    public void openStoreForProduct(Activity activity, String productId, PaymentUtil.Source productPopupSource, StoreActivity.Source shopSource) {
        activity.startActivity(StoreActivity.intentForProduct(activity, shopSource, productId, productPopupSource));
        activity.overridePendingTransition(0, 0);
    }

    public void trackShopEntered(StoreActivity.Source shopSource) {
        // Every tracking method here that has a try block catches any Throwable, so a reporting
        // failure does not reach the caller.
        try {
            TrackingParams params = new TrackingParams();
            params.set(shopSource);
            App.get(AnalyticsReporter.class).trackEvent(AnalyticsReporter$Event.ShopEnterShop, params);
        } catch(Throwable ignored) {
        }
    }

    public void trackProductViewed(Product product, PaymentUtil.Source productPopupSource, StoreActivity.Source shopSource) {
        try {
            TrackingParams params = new TrackingParams();
            params.set(product);
            params.set(productPopupSource);
            params.set(shopSource);
            App.get(AnalyticsReporter.class).trackEvent(AnalyticsReporter$Event.ShopViewedProduct, params);
        } catch(Throwable ignored) {
        }
    }

    /**
     * Returns the parameters it reported so the caller can reuse them, or null if building or
     * reporting them threw.
     */
    public TrackingParams trackBuyButtonTapped(Purchasable purchasable, PaymentUtil.Source productPopupSource, StoreActivity.Source shopSource) {
        TrackingParams params = null;
        try {
            params = new TrackingParams();
            params.set(purchasable);
            params.set(productPopupSource);
            params.set(shopSource);
            App.get(AnalyticsReporter.class).trackEvent(AnalyticsReporter$Event.ShopTappedBuyButton, params);
        } catch(Throwable ignored) {
            params = null;
        }
        return params;
    }

    public void trackPurchaseStartFailed(Purchasable purchasable, PaymentUtil.Source productPopupSource, StoreActivity.Source shopSource, Throwable t) {
        try {
            TrackingParams params = new TrackingParams();
            params.set(purchasable);
            params.set(productPopupSource);
            params.set(shopSource);
            // A reason is added only for a non-null throwable, and setFailReason drops a blank
            // message.
            if (t != null) {
                params.setFailReason(t.getMessage());
            }
            App.get(AnalyticsReporter.class).trackEvent(AnalyticsReporter$Event.ShopStartPurchaseFailed, params);
        } catch(Throwable ignored) {
        }
    }

    public void trackPurchaseFailed(BaseIabPurchaseInfo purchaseInfo, String failReason, Integer responseCode) {
        try {
            TrackingParams params = null;
            // Starts from the parameters stored in the purchase's developer payload when they
            // exist, so the failure keeps the product and source fields; otherwise it starts
            // empty.
            if(purchaseInfo != null) {
                DeveloperPayload developerPayload = purchaseInfo.getDeveloperPayload();
                if(developerPayload != null) {
                    params = developerPayload.getTrackingParams();
                }
            }

            if(params == null) {
                params = new TrackingParams();
            }

            // Blank reasons and a null response code are left out.
            if (StringUtils.isNotBlank(failReason)) {
                params.setFailReason(failReason);
            }

            if(responseCode != null) {
                params.setResponseCode(responseCode);
            }

            App.get(AnalyticsReporter.class).trackEvent(AnalyticsReporter$Event.ShopPurchaseFailed, params);
        } catch(Throwable ignored) {
        }
    }

    public void trackProductPurchased(BaseIabPurchaseInfo purchaseInfo, DeveloperPayload payload, boolean shouldTrackAnalyticsEvent) {
        try {
            // The purchase job is queued whatever shouldTrackAnalyticsEvent is; a null
            // purchaseInfo passes a null receipt.
            jobManager.addJob(new ProductsPurchaseJob(payload.getProductId(), purchaseInfo == null ? null : purchaseInfo.getReceipt()));
            if(shouldTrackAnalyticsEvent) {
                // Reuses the payload's parameters when they exist; otherwise it reports with empty
                // ones.
                TrackingParams params = payload != null ? payload.getTrackingParams() : null;
                if(params == null) {
                    params = new TrackingParams();
                }
                App.get(AnalyticsReporter.class).trackEvent(AnalyticsReporter$Event.ShopProductPurchased, params);
            }
        } catch(Throwable ignored) {
        }
    }

    public void onStickerUsed(StickerController.StickerSerializableInfo stickerInfo) {
        if(stickerInfo != null) {
            // Wraps the single sticker in a list so both entry points report the same way.
            onStickersUsed(Arrays.asList(stickerInfo));
        }
    }

    public void onStickersUsed(Collection<StickerController.StickerSerializableInfo> stickerInfos) {
        // Null or empty input reports nothing and never looks up the reporter.
        if(stickerInfos == null || stickerInfos.isEmpty()) {
            return;
        }

        AnalyticsReporter analyticsReporter = App.get(AnalyticsReporter.class);
        // Sends one ShopProductUsed event per sticker, each with new parameters; a sticker with no
        // pack product id reports no product id.
        for(StickerController.StickerSerializableInfo stickerInfo : stickerInfos) {
            TrackingParams params = new TrackingParams();
            if(stickerInfo.getPackProductId() != null) {
                params.setProductId(stickerInfo.getPackProductId());
            }
            params.setItemId(stickerInfo.getStickerId());
            // Each sticker must have an origin, because name() is called on it directly.
            params.setStickerOrigin(stickerInfo.getStickerOrigin().name());
            analyticsReporter.trackEvent(AnalyticsReporter$Event.ShopProductUsed, params);
        }
    }

    /**
     * Values are kept in the underlying JSONObject under the long names, independent of the
     * Jackson property names on the accessors. Enum setters are hidden from Jackson, store the
     * constant name, and remove the key when given null.
     */
    @GenerateJsonProcessor
    public static class TrackingParams extends JSONObject {
        private static final String SHOP_SOURCE = "shopSource";
        private static final String PRODUCT_POPUP_SOURCE = "productPopupSource";
        private static final String PRODUCT_ID = "productID";
        private static final String ITEM_ID = "itemID";
        private static final String PRODUCT_TYPE = "productType";
        private static final String FAIL_REASON = "failReason";
        private static final String PRICE = "priceUSD";
        private static final String STICKER_ORIGIN = "stickerOrigin";
        private static final String RESPONSE_CODE = "responseCode";

        // short keys used when serialized; the long keys above are still accepted when reading
        private static final String JSON_SHOP_SOURCE = "s";
        private static final String JSON_PRODUCT_POPUP_SOURCE = "p";
        private static final String JSON_PRODUCT_ID = "i";
        private static final String JSON_ITEM_ID = "x";
        private static final String JSON_PRODUCT_TYPE = "t";
        private static final String JSON_FAIL_REASON = "f";
        private static final String JSON_PRICE = "m";
        private static final String JSON_STICKER_ORIGIN = "o";
        private static final String JSON_RESPONSE_CODE = "r";

        @JsonIgnore
        public void set(Purchasable purchasable) {
            // Fills product id, type and price from one purchasable; the price must be non-null,
            // as setPrice requires.
            setProductId(purchasable.getProductId());
            set(purchasable.getProductType());
            setPrice(purchasable.getPrice());
        }

        @JsonIgnore
        public void set(StoreActivity.Source shopSource) {
            if(shopSource == null) {
                remove(SHOP_SOURCE);
            } else {
                JsonUtil.putString(this, SHOP_SOURCE, shopSource.name());
            }
        }

        @JsonProperty(JSON_SHOP_SOURCE)
        public String getShopSource() {
            // Reads the long-key value and returns null when it is absent.
            return JsonUtil.getString(this, SHOP_SOURCE, null);
        }

        @JsonProperty(JSON_SHOP_SOURCE)
        public void setShopSource(String shopSource) {
            // Stores the string as given, without enum conversion, which is the form Jackson
            // supplies when reading.
            JsonUtil.putString(this, SHOP_SOURCE, shopSource);
        }

        @Deprecated
        @JsonProperty(SHOP_SOURCE)
        public void _setShopSource(String shopSource) {
            setShopSource(shopSource);
        }

        @JsonIgnore
        public void set(PaymentUtil.Source productPopupSource) {
            if(productPopupSource == null) {
                remove(PRODUCT_POPUP_SOURCE);
            } else {
                JsonUtil.putString(this, PRODUCT_POPUP_SOURCE, productPopupSource.name());
            }
        }

        @JsonProperty(JSON_PRODUCT_POPUP_SOURCE)
        public String getProductPopupSource() {
            return JsonUtil.getString(this, PRODUCT_POPUP_SOURCE, null);
        }

        @JsonProperty(JSON_PRODUCT_POPUP_SOURCE)
        public void setProductPopupSource(String productPopupSource) {
            JsonUtil.putString(this, PRODUCT_POPUP_SOURCE, productPopupSource);
        }

        @Deprecated
        @JsonProperty(PRODUCT_POPUP_SOURCE)
        public void _setProductPopupSource(String productPopupSource) {
            setProductPopupSource(productPopupSource);
        }

        @JsonProperty(JSON_PRODUCT_ID)
        public void setProductId(String productId) {
            // A blank id removes the key, so a blank value is never stored.
            if(StringUtils.isBlank(productId)) {
                remove(PRODUCT_ID);
            } else {
                JsonUtil.putString(this, PRODUCT_ID, productId);
            }
        }

        @JsonProperty(JSON_PRODUCT_ID)
        public String getProductId() {
            return JsonUtil.getString(this, PRODUCT_ID, null);
        }

        @Deprecated
        @JsonProperty(PRODUCT_ID)
        public void _setProductId(String productId) {
            setProductId(productId);
        }

        @JsonProperty(JSON_ITEM_ID)
        public void setItemId(String itemId) {
            if(StringUtils.isBlank(itemId)) {
                remove(ITEM_ID);
            } else {
                JsonUtil.putString(this, ITEM_ID, itemId);
            }
        }

        @Deprecated
        @JsonProperty(ITEM_ID)
        public void _setItemId(String itemId) {
            setItemId(itemId);
        }

        @JsonProperty(JSON_ITEM_ID)
        public String getItemId() {
            return JsonUtil.getString(this, ITEM_ID, null);
        }

        @JsonIgnore
        public void set(ProductType productType) {
            if(productType == null) {
                remove(PRODUCT_TYPE);
            } else {
                JsonUtil.putString(this, PRODUCT_TYPE, productType.name());
            }
        }

        @JsonProperty(JSON_PRODUCT_TYPE)
        public void setProductType(String productType) {
            JsonUtil.putString(this, PRODUCT_TYPE, productType);
        }

        @Deprecated
        @JsonProperty(PRODUCT_TYPE)
        public void _setProductType(String productType) {
            setProductType(productType);
        }

        @JsonProperty(JSON_PRODUCT_TYPE)
        public String getProductType() {
            return JsonUtil.getString(this, PRODUCT_TYPE, null);
        }

        @JsonProperty(JSON_PRICE)
        public void setPrice(Integer price) {
            // The price must be non-null, because intValue() is called on it.
            JsonUtil.putInt(this, PRICE, price.intValue());
        }

        @Deprecated
        @JsonProperty(PRICE)
        public void _setPrice(Integer price) {
            setPrice(price);
        }

        @JsonProperty(JSON_PRICE)
        public Integer getPrice() {
            // A missing key reads as -1 and becomes null; a stored price of -1 also reads back as
            // null.
            Integer result = JsonUtil.getInt(this, PRICE, -1);
            return result == -1 ? null : result;
        }

        @JsonProperty(JSON_FAIL_REASON)
        public void setFailReason(String failReason) {
            // A blank reason removes the key instead of storing empty text.
            if(StringUtils.isBlank(failReason)) {
                remove(FAIL_REASON);
            } else {
                JsonUtil.putString(this, FAIL_REASON, failReason);
            }
        }

        /**
         * Accepts the long key when reading, as the deprecated long-key setters do.
         */
        @JsonProperty(FAIL_REASON)
        public void _setFailReason(String failReason) {
            setFailReason(failReason);
        }

        @JsonProperty(JSON_FAIL_REASON)
        public String getFailReason() {
            return JsonUtil.getString(this, FAIL_REASON, null);
        }

        @JsonProperty(JSON_RESPONSE_CODE)
        public void setResponseCode(Integer responseCode) {
            // The code must be non-null; trackPurchaseFailed checks for null before calling.
            JsonUtil.putInt(this, RESPONSE_CODE, responseCode.intValue());
        }

        @Deprecated
        @JsonProperty(RESPONSE_CODE)
        public void _setResponseCode(Integer responseCode) {
            setResponseCode(responseCode);
        }

        @JsonProperty(JSON_RESPONSE_CODE)
        public Integer getResponseCode() {
            // Uses the same -1 marker as getPrice: an absent value or a stored -1 gives null.
            Integer result = JsonUtil.getInt(this, RESPONSE_CODE, -1);
            return result == -1 ? null : result;
        }

        @JsonIgnore
        public void set(StickerController.StickerOrigin origin) {
            // Like the other enum setters, it removes the key on null; onStickersUsed uses the
            // string setter instead.
            if(origin == null) {
                remove(STICKER_ORIGIN);
            } else {
                JsonUtil.putString(this, STICKER_ORIGIN, origin.name());
            }
        }

        @JsonProperty(JSON_STICKER_ORIGIN)
        public String getStickerOrigin() {
            return JsonUtil.getString(this, STICKER_ORIGIN, null);
        }

        @JsonProperty(JSON_STICKER_ORIGIN)
        public void setStickerOrigin(String stickerOrigin) {
            JsonUtil.putString(this, STICKER_ORIGIN, stickerOrigin);
        }

        @Deprecated
        @JsonProperty(STICKER_ORIGIN)
        public void _setStickerOrigin(String stickerOrigin) {
            setStickerOrigin(stickerOrigin);
        }

    }
}
