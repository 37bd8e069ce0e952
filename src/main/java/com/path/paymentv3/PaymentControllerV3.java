/*
 * Coordinates in-app billing for products and premium subscriptions, keeps local purchase records,
 * and grants or withdraws a locally derived premium account type. prepareBuyToken issues a
 * one-time token and warms the billing helper, and launchPurchase requires that token.
 * launchPurchase then either grants free or account-covered products locally and feeds a fake
 * result into handlePurchaseResult, or starts the billing flow. Billing results return through
 * onActivityResult, the helper and onIabPurchaseFinished, which saves or deletes the purchase off
 * the main thread and then calls recalculateAccountType. Shared state lives in the object cache
 * (the subscription list) and in the "pay" preferences (per-user download flags and the values
 * stored under verifier labels).
 */
package com.path.paymentv3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.PathPreferenceManager;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.activities.store.StoreActivity;
import com.path.base.controllers.BaseController;
import com.path.base.controllers.StoreController;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.events.user.UpdatedAccountTypeEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.store.ProductsPurchaseJob;
import com.path.base.jobs.store.RestorePurchasesJob;
import com.path.base.util.PaymentUtil;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.model.BaseUserModel;
import com.path.model.ObjectCacheModel;
import com.path.model.PurchaseModel;
import com.path.paymentv3.base.BaseIabInventory;
import com.path.paymentv3.base.BaseIabPurchaseInfo;
import com.path.paymentv3.base.BaseIabResult;
import com.path.paymentv3.base.BaseIabResult$Type;
import com.path.paymentv3.base.BaseIabSkuDetails;
import com.path.paymentv3.base.OnIabPurchaseFinishedListener;
import com.path.paymentv3.base.PathReceipt;
import com.path.paymentv3.local.PaymentSystemVerifier;
import com.path.paymentv3.local.PaymentSystemVerifier$AccountEditAction;
import com.path.paymentv3.util.FakeIabResult;
import com.path.paymentv3.util.IabException;
import com.path.paymentv3.util.PathPurchase;
import com.path.paymentv3.util.SyncIabHelper;
import com.path.paymentv3.util.SyncIabHelper$CannotInitializeException;
import com.path.server.path.model2.ObjectCache;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Purchasable;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Purchase$Status;
import com.path.server.path.model2.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class PaymentControllerV3 extends BaseController implements OnIabPurchaseFinishedListener {

    private final UserSession userSession;
    private final JobManager jobManager;
    private final BaseUserModel userModel;
    final EventBus eventBus;
    final PurchaseModel purchaseModel;
    /**
     * Assigned only in the constructor, and only for the two environments it checks.
     */
    SyncIabHelper
            iabHelper;

    /**
     * Memo for isGooglePlay; null means the market resource has not been read yet.
     */
    private Boolean googlePlayMarket;
    private SharedPreferences prefs;
    /**
     * Shared empty array returned when nothing is cached, so callers can iterate the result
     * without a null check.
     */
    private final PremiumSubscription[] noSubscriptions = new PremiumSubscription[0];
    /**
     * Memoized ids built from getSubscriptions; cacheSubscriptions resets it to null so the next
     * read rebuilds it from the new cache entry.
     */
    private List<String> subscriptionIds;

    /**
     * The most recent random token from prepareBuyToken, null until the first call. launchPurchase
     * accepts only this exact value, so each new preparation invalidates any earlier token.
     */
    private Double buyToken;
    private final ObjectCacheModel objectCacheModel;

    /**
     * Offers an account upgrade for each purchased record of a subscription whose account type
     * ranks above the type it is asked about.
     */
    private PaymentSystemVerifier premiumVerifier = new PaymentSystemVerifier() {
        public String getPurchaseKey(Purchase purchase) {
            // The key becomes the label of the edit, and recalculateAccountType stores a long
            // under it in the "pay" preferences; a purchase id "abc" gives
            // "premium_subs_used_abc".
            return "premium_subs_used_" + purchase.getId();
        }

        @Override
        public List<PaymentSystemVerifier$AccountEditAction> getAccountEdits(User.AccountType currentAccountType) {
            List<PaymentSystemVerifier$AccountEditAction> list = new ArrayList<PaymentSystemVerifier$AccountEditAction>();
            for(PremiumSubscription subscription : getSubscriptions()) {
                // Compares enum declaration order, so only subscriptions whose type ranks strictly
                // higher qualify.
                if(subscription.getAccountType().ordinal() > currentAccountType.ordinal()) {
                    List<Purchase> purchases = purchaseModel.findByProductId(subscription.getId());
                    if(purchases.size() < 1) continue;
                    for(Purchase p : purchases) {
                        // Every purchased record adds its own action, so one subscription can
                        // yield several actions with different labels; edits from this verifier
                        // always name the google payment system.
                        if(Purchase$Status.purchased.equals(p.getStatus())) {
                            list.add(new PaymentSystemVerifier$AccountEditAction(getPurchaseKey(p),
                                    DateUtils.HOUR_IN_MILLIS,
                                    subscription.getAccountType(),
                                    User.AccountInfo.PaymentSystem.google));
                        }
                    }
                }
            }
            return list;
        }
    };
    /**
     * recalculateAccountType consults these verifiers in list order; here the list holds only the
     * premium verifier.
     */
    List<PaymentSystemVerifier> verifiers = Lists.newArrayList(premiumVerifier);

    @Inject
    public PaymentControllerV3(EventBus eventBus,
                             JobManager jobManager,
                             UserSession userSession,
                             PurchaseModel purchaseModel,
                             BaseUserModel userModel,
                             ObjectCacheModel objectCacheModel) {
        this.userSession = userSession;
        this.eventBus = eventBus;
        this.jobManager = jobManager;
        this.purchaseModel = purchaseModel;
        this.userModel = userModel;
        this.objectCacheModel = objectCacheModel;
        // Picks the billing helper and its license key by environment.
        if(Environment.isKirby()) {
            iabHelper = new SyncIabHelper(App.getContext(), "YOUR_KIRBY_PLAY_LICENSE_KEY");
        } else if(Environment.isPaperboy()) {
            iabHelper = new SyncIabHelper(App.getContext(), "YOUR_PAPERBOY_PLAY_LICENSE_KEY");
        }
    }

    /**
     * Opens the "pay" preference file on first use and reuses it afterwards.
     */
    public SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = PathPreferenceManager.getInstance(App.getContext()).getSharedPreferences("pay");
        }

        return prefs;
    }

    public PremiumSubscription[] getSubscriptions() {
        // Reads the same "SUBSCRIPTIONS" key that cacheSubscriptions writes.
        PremiumSubscription[] subscriptions = objectCacheModel.getCachedObject("SUBSCRIPTIONS", PremiumSubscription[].class, true);
        return subscriptions == null ? noSubscriptions : subscriptions;
    }
    /**
     * Replaces the cached subscription array and resets the id memo, so isSubscription sees the
     * new list.
     */
    public void cacheSubscriptions(Collection<PremiumSubscription> subscriptions) {
        ObjectCache oc = new ObjectCache("SUBSCRIPTIONS");
        oc.setObj(subscriptions.toArray(new PremiumSubscription[subscriptions.size()]));
        objectCacheModel.put(oc);
        subscriptionIds = null;
    }

    private List<String> getSubscriptionIds() {
        // Reads the field into a local so the method builds and returns one consistent list.
        List<String> subIds = this.subscriptionIds;
        if(subIds == null) {
            subIds = new ArrayList<String>();
            for (PremiumSubscription premiumSubscription : getSubscriptions()) {
                subIds.add(premiumSubscription.getId());
            }
            this.subscriptionIds = subIds;
        }
        return subIds;
    }

    /**
     * Linear membership test against the memoized id list.
     */
    public boolean isSubscription(String skuId) {
        return getSubscriptionIds().contains(skuId);
    }

    /**
     * Returns the first subscription with this id, or null when none is cached.
     */
    public PremiumSubscription getSubscriptionById(String id) {
        for(PremiumSubscription sub : getSubscriptions()) {
            if(sub.getId().equals(id)) return sub;
        }
        return null;
    }

    /**
     * Returns the first subscription with the given account type, or null; type must be non-null
     * because equals is called on it.
     */
    public PremiumSubscription getSubscriptionByAccountType(User.AccountType type) {
        for(PremiumSubscription sub : getSubscriptions()) {
            if(type.equals(sub.getAccountType())) return sub;
        }
        return null;
    }

    /**
     * Keys a per-user flag, prefixing the account type unless it is null or free. Product "p1" and
     * user "u9" with a null or free type give "p1_u9"; with a type named X they give "X_p1_u9".
     */
    private static String buildPreferenceKey(String productId, String userId, User.AccountType checkedAccountType) {
        String base = "";
        if(checkedAccountType != null && !checkedAccountType.equals(User.AccountType.free)) {
            base += checkedAccountType.name()+"_";
        }
        return base+productId+"_"+userId;
    }

    /**
     * Looks up the flag only for free products or products covered by the user's current account
     * type, using that type in the key. A free product not covered by any type therefore checks
     * the unprefixed key.
     */
    private boolean isAutoDownloadMarked(Product product) {
        User.AccountType accountType = getAccountTypeFor(product);
        if(product.isFree() || accountType != null) {
            String userId = userSession.getUserId();
            if(!StringUtils.isBlank(userId)) {
                String pp = buildPreferenceKey(product.getId(), userId, accountType);
                return getPreferences().getBoolean(pp, false);
            }
        }
        return false;
    }

    /**
     * Free auto-download products are always recorded; other products are recorded only if this
     * user's flag was set earlier. markPurchased passes no account type, so the purchase is stored
     * without one.
     */
    public void autoDownload(Product product) {
        if(product.isFreeAndShouldAutoDownload()) {
            markPurchased(product.getId());
        } else if(isAutoDownloadMarked(product)) {
            markPurchased(product.getId());
        }
    }
    /**
     * Returns the user's current account type when any of its features includes the product.
     * Returns null when there is no stored user (which is reported), when the user has no type, or
     * when no feature matches.
     */
    private User.AccountType getAccountTypeFor(Product product) { // account type that grants access to this product, if any
        User myself = userModel.fetchMe();
        if(myself == null) {
            ErrorReporting.report("want to check premium user access but cannot find me  from db :/");
        } else {
            User.AccountType accountType = myself.getAccountType();
            if(accountType != null) {
                for (AppFeature appFeature : accountType.features) {
                    if (product.isIncludedInFeature(appFeature)) {
                        return accountType;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasAccessTo(Product product) {
        return getAccountTypeFor(product) != null;
    }

    /** Records the product as purchased locally, without a granting account type. */
    private void markPurchased(String productId) {
        recordPurchase(productId, null);
    }

    /**
     * Writes two things: a per-user boolean flag, but only when the session has a non-blank user
     * id, and a purchase record whose id comes from PurchaseModel.fakePurchaseId.
     */
    private void recordPurchase(String productId, User.AccountType checkedAccountType) {
        String herxId = PurchaseModel.fakePurchaseId(productId);
        Purchase purchase = purchaseModel.findById(herxId);

        // user specific download...
        String userId = userSession.getUserId();
        if(StringUtils.isNotBlank(userId)) {
            String pp = buildPreferenceKey(productId, userId, checkedAccountType);
            SharedPreferences prefs = getPreferences();
            // Skips the commit when the flag is already set.
            if (!prefs.getBoolean(pp, false)) {
                prefs.edit().putBoolean(pp, true).commit();
            }
        }

        // An existing record that is already purchased is kept untouched; otherwise a new
        // purchased record with the same id is saved.
        if(!(purchase != null && purchase.getStatus() == Purchase$Status.purchased)) {
            purchase = new Purchase();
            purchase.setProductId(productId);
            purchase.setStatus(Purchase$Status.purchased);
            purchase.setId(herxId);
            purchase.setNecessaryAccountType(checkedAccountType);
            purchaseModel.save(purchase, false);
        }
    }

    /**
     * Returns true when the product was granted locally or the billing flow started, and false
     * when the flow could not start.
     */
    public boolean launchPurchase(Activity activity,
                                  Purchasable purchasable,
                                  int requestCode,
                                  double buyToken,
                                  StoreController.TrackingParams trackingParams,
                                  PaymentUtil.Source source,
                                  StoreActivity.Source storeActivitySource) throws PaymentControllerV3$InvalidBuyTokenException {

        // Throws when prepareBuyToken was never called.
        if(this.buyToken == null) {
            throw new PaymentControllerV3$InvalidBuyTokenException("you need to acquire a token b4 calling buy");
        }
        // this.buyToken is unboxed for the comparison, so a token from an older prepareBuyToken
        // call is rejected.
        if(this.buyToken != buyToken) {
            throw new PaymentControllerV3$InvalidBuyTokenException("your token is not the latest, greatest");
        }

        if(purchasable instanceof Product) {
            // free tap to download check
            Product product = (Product) purchasable;
            // A free tap-to-download product never reaches billing. It is recorded locally and
            // passed through handlePurchaseResult with a fake result and reportErrors false.
            if (product.isFreeAndTapToDownload()) {
                markPurchased(product.getId());
                FakeIabResult fakeIabResult = new FakeIabResult();
                // fetchMe must return a user here, since its id is read directly.
                PathPurchase fakePropurchase = new PathPurchase(product.getId(), userModel.fetchMe().getId());
                handlePurchaseResult(fakeIabResult, fakePropurchase, false);
                return true;
            }

            // check to see if user purchase this product because they have a premium subscription.
            // if so, grant access immediately
            User.AccountType checkedAccountType = getAccountTypeFor(product);
            // A product covered by the account type is recorded with that type, so its preference
            // key gets the type prefix.
            if (checkedAccountType != null) {
                recordPurchase(product.getId(), checkedAccountType);
                FakeIabResult fakeIabResult = new FakeIabResult();
                PathPurchase fakePropurchase = new PathPurchase(product.getId(), userModel.fetchMe().getId());
                handlePurchaseResult(fakeIabResult, fakePropurchase, false);
                return true;
            }
        }

        // handlePurchaseResult stops early when a successful result carries no payload, so the
        // flow must attach one; it holds the product id, user id, a nanoTime stamp and tracking
        // params.
        DeveloperPayload payload = new DeveloperPayload();
        payload.setProductId(purchasable.getProductId());
        payload.setUserId(userSession.getUserId());
        payload.setLocalTimestampNanoseconds(System.nanoTime());
        payload.setTrackingParams(trackingParams);
        try {
            // Passes this controller as the listener, so the outcome reaches
            // onIabPurchaseFinished.
            iabHelper.getHelper().launchPurchaseFlow(activity, purchasable.getSkuForCurrentDevice(), purchasable.getIabType(), requestCode,
                    this, payload);
            return true;
        } catch (IllegalStateException e) {
            // Both failure branches show the same dialog and track the failure; only this branch
            // also logs the exception.
            Ln.e(e);
            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.store_payment_error_title, R.string.store_payment_error_process_failed));
            StoreController.getInstance().trackPurchaseStartFailed(purchasable, source, storeActivitySource, e);
        } catch (SyncIabHelper$CannotInitializeException e) {
            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.store_payment_error_title, R.string.store_payment_error_process_failed));
            StoreController.getInstance().trackPurchaseStartFailed(purchasable, source, storeActivitySource, e);
        }
        return false;
    }

    /**
     * The hosting activity must forward its result here so the helper can finish the purchase flow
     * and call back onIabPurchaseFinished.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            iabHelper.getHelper().handleActivityResult(requestCode, resultCode, data);
        } catch (SyncIabHelper$CannotInitializeException e) {
            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.store_payment_error_title, R.string.store_error_purchase_failed));
        }
    }
    /**
     * Returns an empty map outside the Google Play build, and null after a failed query once a
     * toast has been posted.
     */
    public Map<String, BaseIabSkuDetails> getSkuDetails(List<String> skuIds, List<String> subscriptionIds) {
        if(!isGooglePlay()) return new HashMap<String, BaseIabSkuDetails>();
        try {
            return iabHelper.getHelper().queryInventory(true, skuIds, subscriptionIds).getSkus();
        } catch (IabException e) {
            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.toast, R.string.store_payment_error_restore_failed));
            return null;
        }
    }

    @Override // OnIabPurchaseFinishedListener
    public void onIabPurchaseFinished(BaseIabResult result, final BaseIabPurchaseInfo info) {
        // Results from the real billing flow are reported, unlike the fake results sent by
        // launchPurchase.
        handlePurchaseResult(result, info, true);
    }

    /**
     * Failures are handled on the caller's thread. ALREADY_OWNED always queues a user-requested
     * restore, and reportErrors only decides whether a toast and tracking are added. Successes run
     * on a background runnable via ThreadUtil.executeNoNetwork.
     */
    private void handlePurchaseResult(BaseIabResult result, final BaseIabPurchaseInfo info, final boolean reportErrors) {
        if (result.isFailure()) {
            if (result.getType() == BaseIabResult$Type.ALREADY_OWNED) {
                if (reportErrors) {
                    eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.toast, R.string.store_restoring_one_purchase));
                    StoreController.getInstance().trackPurchaseFailed(info, "item_already_owned", result.getResponseCode());
                }
                restorePurchases(true);
            } else {
                if (reportErrors) {
                    StoreController.getInstance().trackPurchaseFailed(info, "data_error " + result.getMessage(), result.getResponseCode());
                }
            }

        } else {
            ThreadUtil.executeNoNetwork(new Runnable() {
                @Override
                public void run() {

                    DeveloperPayload payload = info.getDeveloperPayload();

                    // Returns before recalculateAccountType, so a result without a payload changes
                    // neither purchases nor the account type.
                    if (payload == null) {
                        if (reportErrors) {
                            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.toast, R.string.store_error_google_response_validation_failed));
                            StoreController.getInstance().trackPurchaseFailed(null, "could_not_parse_developer_payload", null);
                        }
                        return;
                    }

                    try {
                        // A purchased status saves the record; any other status deletes the stored
                        // purchase by order id.
                        if (info.getPurchaseStatus() == Purchase$Status.purchased) {
                            Purchase purchase = info.getPurchase();
                            purchaseModel.save(purchase, false); // save before notifying the store controller
                            StoreController.getInstance().trackProductPurchased(info, payload, reportErrors);
                        } else {
                            purchaseModel.deletePurchase(info.getOrderId());
                        }
                    } catch (Throwable e) {
                        Ln.e(e);
                        if (reportErrors) {
                            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.toast, R.string.store_error_purchase_failed));
                        }
                    }
                    // Runs after the save, so the premium verifier can see a newly purchased
                    // subscription.
                    recalculateAccountType(false);
                }
            });
        }
    }

    /**
     * Does nothing outside the Google Play build; otherwise the restore runs as a queued job.
     */
    public void restorePurchases(boolean userRequested) {
        if(isGooglePlay()) {
            jobManager.addJob(new RestorePurchasesJob(userRequested));
        }
    }

    /**
     * Each call replaces the token. Free tap-to-download and account-covered products return early
     * because launchPurchase grants them without billing.
     */
    public Double prepareBuyToken(Purchasable item) {
        buyToken = Math.random();

        if(item instanceof Product) {
            Product product = (Product)item;
            if (product.isFreeAndTapToDownload() || hasAccessTo(product)) {
                return buyToken;
            }
        }

        // initializes the billing helper ahead of the purchase
        iabHelper.getHelper();

        return buyToken;
    }

    /**
     * Passes true, so an IabException becomes a toast inside queryPurchases instead of reaching
     * the caller.
     */
    public void refreshPurchases() throws IabException {
        queryPurchases(true);
    }

    public boolean hasGooglePlayAccount() {
        return isPaidVia(User.AccountInfo.PaymentSystem.google);
    }

    /**
     * Prefers the cached user and loads from the database only off the main thread. The result is
     * true only for a premium user whose account names the given payment system.
     */
    private boolean isPaidVia(User.AccountInfo.PaymentSystem paymentSystem) {
        User me = userModel.getMe();
        if(me == null && !ThreadUtil.isMainThread()) {
            me = userModel.fetchMe();
        }
        return me != null
                && me.getAccount() != null
                && me.isPremium()
                && paymentSystem.equals(me.getAccount().getPaymentSystem());
    }

    /**
     * First saves inventory purchases into PurchaseModel, then queues a ProductsPurchaseJob with
     * receipts keyed by product id.
     */
    public void queryPurchases(boolean userRequested) throws IabException {
        try {
            BaseIabInventory myInventory = iabHelper.getHelper().queryInventory(false, null, null);
            List<String> subscriptionIds = getSubscriptionIds();
            Collection<BaseIabPurchaseInfo> purchases = myInventory.getPurchases();
            String userId = userSession.getUserId();
            for (BaseIabPurchaseInfo purchaseInfo : purchases) {
                try{
                    Purchase serverPurchase = purchaseInfo.getPurchase();
                    // if subscription - verify userId then add to purchases
                    if(subscriptionIds != null && subscriptionIds.contains(serverPurchase.getProductId())) {
                        String purchaseUserId = purchaseInfo.getUserId();
                        // if has userId, skip it unless it matches
                        if(StringUtils.isNotBlank(purchaseUserId) && !userId.equals(purchaseUserId)) {
                            continue;
                        }
                    }
                    purchaseModel.save(serverPurchase, false);

                } catch (Throwable t) {
                    Ln.e(t);
                }
            }

            // Built from every inventory purchase that has a receipt; a later entry with the same
            // payload product id replaces an earlier one.
            Map<String, PathReceipt> subscriptionReceiptMap = Maps.newHashMapWithExpectedSize(purchases.size());

            for (BaseIabPurchaseInfo purchaseInfo : purchases) {
                PathReceipt receipt = purchaseInfo.getReceipt();
                if(receipt != null) {
                    subscriptionReceiptMap.put(purchaseInfo.getDeveloperPayload().getProductId(), receipt);
                }
            }

            // Queued even when the map is empty.
            jobManager.addJob(new ProductsPurchaseJob(subscriptionReceiptMap));

        } catch (IabException e) {
            // Background callers get the exception; a user-requested restore gets a toast instead.
            if (!userRequested) {
                // rethrow unless the user requested the restore
                throw e;
            } else {
                // let user know it failed if they explicitly pressed restore
                eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.toast, R.string.store_payment_error_restore_failed));
            }
        } catch (SyncIabHelper$CannotInitializeException e2) {
            // helper not initialized: still send out a job for other receipts
            jobManager.addJob(new ProductsPurchaseJob(null));
        }
    }

    public boolean isGooglePlay() {
        if(googlePlayMarket == null) {
            // Read once from the app_market string resource and compared with "GooglePlay"
            // exactly.
            googlePlayMarket = "GooglePlay".equals(App.getContext().getString(R.string.app_market));
        }
        return googlePlayMarket;
    }


    public void disposeHelper() {
        iabHelper.dispose();
    }


    /**
     * Picks the highest-ranked account edit across all verifiers, skipping any edit whose stored
     * value is at or below the current System.nanoTime(). If that edit outranks the user's type, a
     * local account is saved and announced. Otherwise an expired local account is reverted to the
     * saved server account.
     */
    public void recalculateAccountType(boolean notifyUi) {
        User myself = userModel.fetchMe();
        if(myself == null) {
            ErrorReporting.report("trying to recalculate account type but cannot find myself :/. WTF");
            return;
        }
        User.AccountType accountTypeToUse = User.AccountType.free;
        SharedPreferences prefs = getPreferences();
        PaymentSystemVerifier$AccountEditAction accountEdit = null;
        for(PaymentSystemVerifier verifier : verifiers) {
            // Each verifier is asked relative to free, so every purchased subscription above free
            // is offered, whatever the user's current type.
            List<PaymentSystemVerifier$AccountEditAction> accountEdits = verifier.getAccountEdits(accountTypeToUse);
            if(accountEdits == null) continue;
            for(PaymentSystemVerifier$AccountEditAction curAccountEdit : accountEdits) {
                // An edit with no stored value reads Long.MAX_VALUE and is never skipped; after an
                // upgrade its expiry is stored here, and once nanoTime passes that value the edit
                // is ignored.
                long verifierPurchaseExpiry = prefs.getLong(curAccountEdit.getLabel(), Long.MAX_VALUE);
                long now = System.nanoTime();
                if(verifierPurchaseExpiry <= now) {
                    continue;
                }
                // Keeps the strictly higher-ranked edit, so on a tie the first one found wins.
                if(accountEdit == null || accountEdit.getAccountType().ordinal() < curAccountEdit.getAccountType().ordinal()) {
                    accountEdit = curAccountEdit;
                }
            }
        }
        // The upgrade needs a strictly higher rank than the current type; an equal type falls
        // through to the expiry check.
        if(accountEdit != null && myself.getAccountType().ordinal() < accountEdit.getAccountType().ordinal()) {
            User.AccountType localAccountType = accountEdit.getAccountType();
            User.AccountInfo prevServerAccountInfo = myself.getAccount();
            User.AccountInfo localAccount = new User.AccountInfo();
            localAccount.setUpdatedTs(System.currentTimeMillis());
            localAccount.setAccountType(accountEdit.getAccountType());
            localAccount.setPaymentSystem(accountEdit.getPaymentSystem());
            localAccount.setLocalValidUntilNs(accountEdit.getExpiryTime());
            myself.setAccount(localAccount);
            // Keeps the server account so the else branch can restore it when the local one
            // expires.
            if(prevServerAccountInfo != null) {
                myself.setPrevServerAccount(prevServerAccountInfo);
            }
            userModel.update(myself);

            // Stores the expiry under the edit's label, the value the loop above compares with
            // nanoTime.
            prefs.edit().putLong(accountEdit.getLabel(), localAccount.getLocalValidUntilNs()).commit();

            // The previous type is reported as free when there was no server account.
            eventBus.post(new UpdatedAccountTypeEvent(
                    localAccountType,
                    (prevServerAccountInfo == null ? User.AccountType.free : prevServerAccountInfo.getAccountType()),
                    notifyUi));
        } else {
            // expire myself if not valid
            User.AccountInfo localAccount = myself.getAccount();
            // Only local accounts that are no longer valid are reverted; the event always reports
            // free as the new type.
            if(localAccount != null && localAccount.isLocal() && !localAccount.isStillValid()) {
                myself.setAccount(myself.getPrevServerAccount());
                userModel.update(myself);
                eventBus.post(new UpdatedAccountTypeEvent(
                        User.AccountType.free,
                        localAccount.getAccountType(),
                        notifyUi));
            }
        }
    }
}
