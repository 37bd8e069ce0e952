/*
 * Shows a premium subscription screen. It loads the subscription named in the arguments, its
 * feature texts and the current user on a background task. It then renders either an upgrade view
 * with payment option buttons or, for a premium user, a renewal view with account info and a
 * manage button. init() is the one entry point for loading and reloading: it runs on view
 * creation, on new arguments and when any of five bus events arrives, and it stores its result in
 * renderInfo before render() runs. Clicking a payment option sets requestedPurchase and hands off
 * to PaymentUtil. A later render that finds the user premium with that flag set closes the popover
 * and opens the subscribed popup, and the flag survives recreation through the saved instance
 * state.
 */
package com.path.base.activities.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.PopoverActivity;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.StoreController;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.inApp.InAppProductsUpdatedEvent;
import com.path.base.events.purchase.DeletedPurchaseEvent;
import com.path.base.events.purchase.NewPurchaseEvent;
import com.path.base.events.purchase.PurchasesUpdatedEvent;
import com.path.base.events.user.UpdatedAccountTypeEvent;
import com.path.base.fragments.BaseFragment;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.pools.ReusableStringBuilderPool$ReusableStringBuilder;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.PaymentUtil;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.common.util.Ln;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Preconditions;
import com.path.di.library.annotations.InjectView;
import com.path.internaluri.providers.PremiumSubscribedPopupUri;
import com.path.model.BaseUserModel;
import com.path.paymentv3.AppFeature;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Purchasable;
import com.path.server.path.model2.User;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class PremiumFragment extends BaseFragment {

    public static final String EXTRA_PREMIUM_SUBSCRIPTION_ID = "premium_subscription_id";

    @Inject
    protected BaseUserModel userModel;

    @Inject
    EventBus eventBus;

    @Inject
    PaymentControllerV3 paymentController;

    @Inject
    StoreController storeController;

    @Inject
    BaseSettingsController settingsController;

    private PaymentUtil paymentUtil;
    private LayoutInflater layoutInflater;

    @InjectView("premium_icon")
    View headerView;
    @InjectView("shop_premium_popover_title")
    TextView titleText;
    @InjectView("shop_premium_popover_subtitle")
    TextView subtitleText;

    @InjectView("shop_premium_title_divider")
    View detailsView;
    @InjectView("shop_premium_popover_features_container")
    ViewGroup featuresContainer;
    @InjectView("subscription_info")
    LinearLayout accountInfoLayout;
    @InjectView("shop_premium_popover_subscription_container")
    View renewSection;
    @InjectView("subscription_manage_button")
    Button manageButton;
    @InjectView("shop_premium_subscription_divider")
    View footerView;

    @InjectView("bottom_section")
    ViewGroup paymentOptionsContainer;
    @InjectView("shop_premium_popover_button_container_horizontal")
    ViewGroup paymentOptionsList;

    @InjectView("shop_premium_popover_scroll")
    ScrollView scrollView;

    protected RenderInfo renderInfo;
    protected boolean premium;

    String subscriptionId;
    protected boolean requestedPurchase;
    private int requestedPurchaseDuration;

    /**
     * Builds the bundle that loadArguments reads back: the source bundle from PaymentUtil plus the
     * subscription id under EXTRA_PREMIUM_SUBSCRIPTION_ID.
     */
    public static Bundle createArguments(String id, PaymentUtil.Source source, StoreActivity.Source storeSource) {
        Bundle args = PaymentUtil.createSourceBundle(source, storeSource);
        args.putString(EXTRA_PREMIUM_SUBSCRIPTION_ID, id);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * Subclasses may return another layout, but render() and bindAccountInfo dereference the
     * injected views, so it needs the same view ids.
     */
    protected int getLayoutResId() {
        return R.layout.shop_premium_popover;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // paymentUtil must be created before loadArguments, which calls readSources on it.
        layoutInflater = getLayoutInflater();
        paymentUtil = new PaymentUtil();
        loadArguments(getArguments());
        // Registered before init() so events that arrive while the first load is running also
        // cause a reload; onDestroyView unregisters.
        eventBus.register(this, NewPurchaseEvent.class, UpdatedAccountTypeEvent.class, PurchasesUpdatedEvent.class, DeletedPurchaseEvent.class, InAppProductsUpdatedEvent.class);
        // Restoring the pending-purchase flag lets render() still route to the subscribed popup
        // after the fragment is recreated in the middle of a purchase.
        if (savedInstanceState != null) {
            requestedPurchase = savedInstanceState.getBoolean("hasRequestedPurchase", false);
            requestedPurchaseDuration = savedInstanceState.getInt("requestedPurchaseDuration", 0);
        }
        init();
    }

    /**
     * args must be non-null; a missing id leaves subscriptionId null, which init() treats as
     * having no subscription.
     */
    private void loadArguments(Bundle args) {
        paymentUtil.readSources(args);
        subscriptionId = args.getString(EXTRA_PREMIUM_SUBSCRIPTION_ID);
    }

    /**
     * Replaces the sources and the subscription id, then reloads; the event registration made in
     * onViewCreated stays in place.
     */
    public void onNewArguments(Bundle args) {
        loadArguments(args);
        init();
    }

    /**
     * Only a purchase of the subscription being shown causes a reload; see refreshIfSubscribed.
     */
    public void onEventMainThread(NewPurchaseEvent event) {
        refreshIfSubscribed(event.getPurchase().getProductId());
    }

    public void onEventMainThread(UpdatedAccountTypeEvent event) {
        init();
    }

    /**
     * Ignores blank ids and events that arrive before the first load has finished (renderInfo
     * still null). Otherwise it reloads only when the id equals the rendered subscription's id.
     */
    private void refreshIfSubscribed(String subscriptionId) {
        if (StringUtils.isBlank(subscriptionId) || renderInfo == null) {
            return;
        }

        if (renderInfo.subscription.getId().equals(subscriptionId)) {
            init();
        }
    }

    public void onEventMainThread(PurchasesUpdatedEvent event) {
        init();
    }

    public void onEventMainThread(DeletedPurchaseEvent event) {
        refreshIfSubscribed(event.getPurchase().getProductId());
    }

    public void onEventMainThread(InAppProductsUpdatedEvent event) {
        init();
    }

    /**
     * Hook for hosts that are not a PopoverActivity, called when no id is set; the default does
     * nothing.
     */
    protected void onNoSubscriptionId() {
    }

    protected void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
        init();
    }

    /**
     * Without an id, a popover host is closed and any other host gets onNoSubscriptionId.
     * Otherwise each call starts a new task that loads off the main thread and renders in
     * onSuccess, so overlapping calls each assign renderInfo and render as they finish.
     */
    protected void init() {
        if (StringUtils.isBlank(subscriptionId)) {
            if (getActivity() instanceof PopoverActivity) {
                ((PopoverActivity) getActivity()).requestFinish();
            } else {
                onNoSubscriptionId();
            }
            return;
        }

        new SafeBackgroundTask(this) {
            @Override
            public Object call() {
                return loadRenderInfo();
            }

            @Override
            protected void onSuccess(Object result) {
                handleRenderInfo((RenderInfo) result);
            }

            // renderInfo is assigned before render() because render and the bind and click helpers
            // read the field, not a parameter.
            protected void handleRenderInfo(RenderInfo renderInfo) {
                PremiumFragment.this.renderInfo = renderInfo;
                render();
            }

            // Any exception thrown while loading ends up here, including validate() failing on a
            // null subscription or user.
            @Override
            protected void onError(Throwable throwable) {
                Ln.e(throwable);
                if (getActivity() instanceof PopoverActivity) {
                    ((PopoverActivity) getActivity()).requestFinish();
                } else {
                    onLoadFailed();
                }
            }

            // Titles and descriptions from StoreController are stored only when non-blank, so
            // bindFeatureRow falls back to the feature's own string resources for blank ones.
            public RenderInfo loadRenderInfo() {
                RenderInfo renderInfo = new RenderInfo();
                renderInfo.subscription = paymentController.getSubscriptionById(subscriptionId);
                renderInfo.featureTitles = new HashMap<AppFeature, String>();
                renderInfo.featureDescriptions = new HashMap<AppFeature, String>();
                for(AppFeature feature : renderInfo.subscription.getFeatures()) {
                    String title = storeController.getFeatureTitle(feature);
                    String desc = storeController.getFeatureDescription(feature);
                    if (StringUtils.isNotBlank(title)) {
                        renderInfo.featureTitles.put(feature, title);
                    }
                    if (StringUtils.isNotBlank(desc)) {
                        renderInfo.featureDescriptions.put(feature, desc);
                    }
                }
                renderInfo.user = userModel.loadMe();
                renderInfo.validate();
                return renderInfo;
            }
        }.execute();
    }

    /**
     * Always true for hosts that are not popovers; for a popover it is false only while the exit
     * animation runs, so render() leaves views that are animating away untouched.
     */
    protected boolean isNotExiting() {
        return getActivity() instanceof PopoverActivity ? ((PopoverActivity) getActivity()).getAnimationState() != AnimationState.ANIMATING_EXIT : true;
    }

    final void navigateToSubscribedPopup() {
        NavigationBus.navigate(new PremiumSubscribedPopupUri());
    }

    protected void onLoadFailed() {
    }

    /**
     * Does nothing before a load has completed or while the popover is exiting.
     */
    final void render() {
        if (renderInfo == null || !isNotExiting()) return;
        premium = renderInfo.user.isPremium();

        // A premium user after a purchase started here means the purchase went through. The flag
        // is cleared first so a later render does not navigate again. A popover finishes before
        // the subscribed popup opens, and other hosts navigate directly.
        if (premium && requestedPurchase) {
            requestedPurchase = false;
            if (getActivity() instanceof PopoverActivity) {
                ((PopoverActivity) getActivity()).requestFinish(new PopoverAnimationHelper.OnRequestFinishEndListener() {
                    @Override
                    public void onRequestFinishEnd() {
                        navigateToSubscribedPopup();
                    }
                });
            } else {
                navigateToSubscribedPopup();
            }
            return;
        }

        PremiumSubscription.Description description = renderInfo.subscription.getDescription();

        // Premium users see the renewal texts, everyone else the upgrade texts.
        PremiumSubscription.Info info = premium ? description.getRenewal() : description.getUpgrade();

        BaseViewHelper.setText(titleText, info.getTitle());
        BaseViewHelper.setText(subtitleText, info.getSubTitle());

        detailsView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);

        // show features
        featuresContainer.removeAllViews();
        // The container was emptied first because render can run many times; each feature gets a
        // freshly inflated row, which bindFeatureRow appends.
        for(AppFeature feature : renderInfo.subscription.getFeatures()) {
            ViewGroup featureRow = (ViewGroup) layoutInflater.inflate(R.layout.shop_premium_popover_feature_row, featuresContainer, false);
            bindFeatureRow(featureRow, feature);
        }

        if (premium) {
            // don't show payment options
            bindAccountInfo();
            renewSection.setVisibility(View.VISIBLE);
            if (paymentOptionsContainer.getVisibility() == View.VISIBLE) {
                paymentOptionsContainer.setVisibility(View.GONE);
            }
        } else {
            // show payment options
            // hide the "renew" button
            renewSection.setVisibility(View.GONE);
            paymentOptionsContainer.setVisibility(View.VISIBLE);
            List<PremiumSubscription.PaymentOption> paymentOptions = renderInfo.subscription.getPaymentOptions();
            int count = paymentOptionsList.getChildCount();
            // One pooled builder is reset for each option with setLength(0) and returned to the
            // pool after the loop.
            ReusableStringBuilderPool$ReusableStringBuilder sb = ReusableStringBuilderPool.getInstance().obtain();
            int j = 0;
            // i walks the fixed children of paymentOptionsList and j walks the options. Children
            // that are not TextViews are skipped, and views left over after the last option are
            // hidden. An option with a non-blank DtId uses up no view: j advances and i is stepped
            // back. Example: options A, B (with a DtId) and C across three TextViews. View 0 shows
            // A. View 1 first meets B, skips it, then shows C. View 2 is hidden. Options beyond
            // the last view are not shown.
            for (int i = 0; i < count; i++) {
                View child = paymentOptionsList.getChildAt(i);
                if (!(child instanceof TextView)) continue;
                TextView textView = (TextView) child;
                PremiumSubscription.PaymentOption paymentOption = j < paymentOptions.size() ? paymentOptions.get(j) : null;
                if (paymentOption == null) {
                    textView.setVisibility(View.GONE);
                } else if (StringUtils.isNotBlank(paymentOption.getDtId())) {
                    // skip this option and reuse the same view for the next one
                    j++;
                    i--;
                } else {
                    sb.setLength(0);
                    // Bold price above a small description line, turned into styled text by
                    // Html.fromHtml.
                    sb.append("<b>")
                    .append(formatPrice(paymentOption))
                    .append("</b>")
                    .append("<br/>")
                    .append("<small>")
                    .append(paymentOption.getDescription())
                    .append("</small>");
                    textView.setText(Html.fromHtml(sb.toString()));
                    textView.setOnClickListener(paymentOptionClickListener);
                    // The option travels on the view's tag to paymentOptionClickListener.
                    ViewTagger.setTag(textView, paymentOption);
                    j++;
                }
            }
            sb.release();

            // Hook called only in the non-premium branch, after the payment options are bound.
            onOptionsRendered();
        }
    }

    protected void onOptionsRendered() {
    }

    /**
     * Ignores clicks on views whose tag is not a Purchasable.
     */
    private View.OnClickListener paymentOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = ViewTagger.getTag(v);
            if (tag instanceof Purchasable) {
                Purchasable selectedPurchasable = (Purchasable) tag;
                onPurchaseSelected(selectedPurchasable);
            }
        }
    };

    private View.OnClickListener manageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == manageButton) {
                new OpenManagePremiumAccountTask(getActivity()).execute();
            }
        }
    };

    /**
     * The manage button appears only when there is a Google Play account; without one, the info
     * block is centred instead. Each text is set only when the account provides it. The block is
     * made visible if at least one text is present and is never hidden here.
     */
    private void bindAccountInfo() {
        manageButton.setVisibility(paymentController.hasGooglePlayAccount() ? View.VISIBLE : View.GONE);
        if (manageButton.getVisibility() == View.VISIBLE) {
            manageButton.setOnClickListener(manageClickListener);
        } else {
            accountInfoLayout.setGravity(Gravity.CENTER);
        }

        User.AccountInfo accountInfo = renderInfo.user.getAccount();
        String memberSinceText = accountInfo == null ? null : accountInfo.getMemberSinceText();
        if (memberSinceText != null) {
            ((TextView) accountInfoLayout.findViewById(R.id.subscription_member_since_text)).setText(memberSinceText);
        }

        String subscriptionTime = accountInfo == null ? null : accountInfo.getSubscriptionDurationText();
        if (subscriptionTime != null) {
            ((TextView) accountInfoLayout.findViewById(R.id.subscription_time_text)).setText(subscriptionTime);
        }

        if (memberSinceText != null || subscriptionTime != null) {
            accountInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers the localized price string. Otherwise getPrice is read as cents and formatted as US
     * dollars, so 499 gives 4.99 dollars.
     */
    private String formatPrice(PremiumSubscription.PaymentOption paymentOption) {
        if (paymentOption == null) {
            return null;
        } else if (StringUtils.isNotBlank(paymentOption.getLocalizedPrice())) {
            return paymentOption.getLocalizedPrice();
        } else {
            int priceInCents = paymentOption.getPrice();
            return NumberFormat.getCurrencyInstance(Locale.US).format((priceInCents * 1.0f)/100);
        }
    }

    /**
     * Texts loaded into renderInfo take precedence; missing ones fall back to the feature's string
     * resources. A null row is ignored.
     */
    private void bindFeatureRow(ViewGroup featureRow, AppFeature feature) {
        if (featureRow == null) return;
        ((ImageView) featureRow.findViewById(R.id.premium_feature_icon)).setImageResource(feature.shopIcon);
        String title = renderInfo.featureTitles.get(feature);
        String description;
        if (title == null) {
            title = getString(feature.title);
        }

        description = renderInfo.featureDescriptions.get(feature);

        if (description == null) {
            description = getString(feature.description);
        }

        ((TextView) featureRow.findViewById(R.id.premium_feature_title)).setText(title);
        ((TextView) featureRow.findViewById(R.id.premium_feature_description)).setText(description);
        featuresContainer.addView(featureRow);
    }

    /**
     * Pairs with the registration in onViewCreated, so events stop reaching a fragment that no
     * longer has views.
     */
    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * The keys match those read back in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("hasRequestedPurchase", requestedPurchase);
        outState.putInt("requestedPurchaseDuration", requestedPurchaseDuration);

        super.onSaveInstanceState(outState);
    }

    /**
     * Forwards the result so PaymentUtil can complete a purchase flow it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        paymentUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only subscription payment options set requestedPurchase, which makes a later render() show
     * the subscribed popup. Other Purchasables are bought without that follow-up.
     * requestedPurchaseDuration is saved and restored but not read anywhere else in this class.
     */
    protected void onPurchaseSelected(Purchasable selectedPurchasable) {
        if (selectedPurchasable instanceof PremiumSubscription.PaymentOption) {
            requestedPurchase = true;
            requestedPurchaseDuration = ((PremiumSubscription.PaymentOption) selectedPurchasable).getDuration();
        }
        paymentUtil.purchase(getActivity(), selectedPurchasable);
    }

    /**
     * Result of one background load. validate() requires subscription and user to be non-null,
     * while either feature map may be empty.
     */
    public static class RenderInfo {
        PremiumSubscription subscription;
        Map<AppFeature,String> featureTitles;
        Map<AppFeature,String> featureDescriptions;
        User user;

        protected RenderInfo() {}

        public void validate() {
            Preconditions.checkNotNull(subscription, "subscription cannot be null");
            Preconditions.checkNotNull(user, "me cannot be null");
        }
    }

    /**
     * Looks up, on a background thread, the package of the app that made the premium purchase and
     * opens its market page. A null package name or any failure shows the same error toast.
     */
    public static class OpenManagePremiumAccountTask extends SafeBackgroundTaskWithoutNetwork<String> {
        @Override
        public String call() {
            return getPurchasingPackageName();
        }

        @Override
        protected void onSuccess(String packageName) {
            openManageAccount(packageName);
        }

        @Override
        protected void onError(Throwable throwable) {
            SafeToast.showToast(R.string.store_error_cannot_find_premium);
        }

        public OpenManagePremiumAccountTask(Activity activity) {
            super(activity);
        }

        /**
         * A user without account info makes this throw, which onError turns into the error toast.
         */
        public String getPurchasingPackageName() {
            User user = App.get(BaseUserModel.class).fetchMe();
            return user.getAccount().getPurchasingAppPackageName();
        }

        protected void openManageAccount(String packageName) {
            if (packageName != null) {
                BaseActivityHelper.openMarketPage(getActivity(), packageName);
            } else {
                SafeToast.showToast(R.string.store_error_cannot_find_premium);
            }
        }
    }
}
