/*
 * Shows the store list for one product type in two sections, early access products and regular
 * products, optionally under an auto-sliding pager of promotions. Every load goes through
 * reloadProducts. It debounces requests by one second and then runs a LoadProductsTask, whose
 * response fills both ProductAdapters, the cached user and the premium subscription. The first
 * resume, the retry button and purchase, product and account events from the event bus all funnel
 * into that method. A pendulum tied to an orientation listener is passed to both adapters, and it
 * is started and stopped as visibility, scrolling and the lifecycle change.
 */
package com.path.base.activities.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.controllers.StoreController;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.inApp.InAppProductsUpdatedEvent;
import com.path.base.events.purchase.DeletedPurchaseEvent;
import com.path.base.events.purchase.NewPurchaseEvent;
import com.path.base.events.purchase.PurchasesUpdatedEvent;
import com.path.base.events.user.UpdatedAccountTypeEvent;
import com.path.base.fragments.BaseFragment;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.PaymentUtil;
import com.path.base.util.ThreadUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.AutoSliderViewPager;
import com.path.base.views.LoadingRefreshViewUtil;
import com.path.base.views.SectionAdapter;
import com.path.base.views.WrapContentHeightViewPager;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.di.library.annotations.InjectView;
import com.path.internaluri.providers.PremiumSubscriptionPopupUri;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.ProductType;
import com.path.server.path.model2.Promotion;
import com.path.server.path.model2.User;

import java.util.List;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ProductListFragment extends BaseFragment implements HomeActivityFragment, ProductAdapter.OnBuyButtonClickListener {
    private static final String KEY_PRODUCT_TYPE = "KEY_PRODUCT_TYPE";
    private static final String KEY_SOURCE = "KEY_SOURCE";
    private static final String KEY_SHOW_PROMOTIONS = "KEY_SHOW_PROMOTIONS";

    /**
     * Starts from the bundle PaymentUtil builds for the shop source, then stores both enums as
     * ordinals, which onViewCreated turns back into constants by indexing values().
     */
    public static Bundle createArguments(ProductType productType, StoreActivity.Source source, boolean showPromotions) {
        Bundle args = PaymentUtil.createSourceBundle(PaymentUtil.Source.shop, source);

        args.putInt(KEY_PRODUCT_TYPE, productType.ordinal());
        args.putInt(KEY_SOURCE, source.ordinal());
        args.putBoolean(KEY_SHOW_PROMOTIONS, showPromotions);

        return args;
    }

    @InjectView
    ListView listView;
    @InjectView("loading_refresh_view")
    View loadingView;
    LoadingRefreshViewUtil loadingViewUtil;
    ProductType productType;
    ProductAdapter productAdapter, earlyAccessAdapter;
    SectionAdapter sectionAdapter;
    PromotionsPagerAdapter promotionsAdapter;
    @Inject StoreController storeController;
    @Inject PaymentControllerV3 paymentController;
    @Inject EventBus eventBus;
    private AutoSliderViewPager promotionsPager;
    /**
     * Cached current user. When it is null, the next load also fetches the user, and an account
     * type change clears it.
     */
    User user;
    StoreActivity.Source source;
    private PaymentUtil paymentUtil;
    boolean showPromotions;

    // pendulum stuff
    Pendulum pendulum;
    private StoreOrientationListener orientationListener;
    PremiumSubscription premiumSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_product_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        paymentUtil = new PaymentUtil();
        paymentUtil.readSources(getArguments());

        // Missing keys fall back to sticker packs and an unknown source, and promotions default to
        // shown.
        productType = getArguments().containsKey(KEY_PRODUCT_TYPE) ? ProductType.values()[getArguments().getInt(KEY_PRODUCT_TYPE)] : ProductType.stickerPack;
        source = getArguments().containsKey(KEY_SOURCE) ? StoreActivity.Source.values()[getArguments().getInt(KEY_SOURCE)] : StoreActivity.Source.unknown;
        showPromotions = getArguments().getBoolean(KEY_SHOW_PROMOTIONS, true);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        eventBus.register(this, InAppProductsUpdatedEvent.class, NewPurchaseEvent.class, DeletedPurchaseEvent.class, PurchasesUpdatedEvent.class, UpdatedAccountTypeEvent.class);
        // Must run before the adapters are built, because each ProductAdapter receives the
        // pendulum reference at construction. The pendulum stays null when orientation cannot be
        // detected.
        setupOrientationListener();
        sectionAdapter = new SectionAdapter(getActivity());
        earlyAccessAdapter = new ProductAdapter(getActivity(), pendulum, this);
        productAdapter = new ProductAdapter(getActivity(), pendulum, this);
        // The user may still be null here; handleResponse sets it on both adapters once a load
        // fetches it.
        earlyAccessAdapter.setUser(user);
        productAdapter.setUser(user);
        sectionAdapter.addSection(new ListSection(getString(R.string.store_title_early_access), earlyAccessAdapter));
        sectionAdapter.addSection(new ListSection(getSectionTitle(), productAdapter));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stops the pendulum during a fling and restarts it for any other scroll state,
                // including idle.
                if (pendulum != null) {
                    if (scrollState == SCROLL_STATE_FLING) {
                        pendulum.stop();
                    } else {
                        pendulum.start();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions count the promotions header, but section adapter positions do
                // not. With the pager header, position 1 maps to section item 0, and a tap on the
                // header itself becomes -1 and is ignored.
                i -= listView.getHeaderViewsCount();
                if (i >= 0) {

                    Object item = sectionAdapter.getItem(i);
                    // Section title rows are not Products, so tapping them does nothing.
                    if (item instanceof Product) {
                        Product product = (Product) item;
                        storeController.openProduct(getActivity(), product, PaymentUtil.Source.shop, source);
                    }

                }
            }
        });

        // The pager becomes a list header, which is why item clicks subtract header views. It is
        // added before setAdapter, which ListView required before Android 4.4.
        if (showPromotions) {
            promotionsPager = new WrapContentHeightViewPager(getActivity());
            promotionsPager.setAutoSliderEnabled(true);
            promotionsPager.setScrollDurationFactor(3);
            promotionsPager.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            promotionsAdapter = new PromotionsPagerAdapter();
            promotionsPager.setAdapter(promotionsAdapter);
            listView.addHeaderView(promotionsPager);
        }

        // The retry action of the loading view restarts the same debounced load.
        loadingViewUtil = new LoadingRefreshViewUtil(loadingView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadProducts();
            }
        });
        listView.setAdapter(sectionAdapter);
        // The first load is deferred to onResume instead of starting here.
        needsReload = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        paymentUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is enabled only between onStart and onStop, and it is null once
        // onDestroyView has released it.
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    boolean needsReload;

    @Override
    public void onResume() {
        super.onResume();

        // Cleared after the call, but reloadProducts may set it again if the activity is inactive
        // when its delayed runnable fires.
        if (needsReload) {
            reloadProducts();
            needsReload = false;
        }
        // Clears the store's new-product flag each time the list resumes.
        storeController.setHasNewProduct(false);
        if (pendulum != null)
            pendulum.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pendulum != null)
            pendulum.stop();
    }

    @Override
    public void onDestroyView() {
        releaseOrientationListener();
        eventBus.unregister(this);
        super.onDestroyView();
    }

    private void setupOrientationListener() {
        // Releases any previous listener and pendulum first, so a repeated setup does not leave an
        // old one enabled.
        releaseOrientationListener();
        orientationListener = new StoreOrientationListener(getActivity());
        if (orientationListener.canDetectOrientation()) {
            pendulum = new Pendulum(getActivity(), new Handler(), orientationListener);
        } else {
            // Without orientation support no pendulum is created, which is why every pendulum call
            // in this class is null-guarded.
            orientationListener.disable();
        }
    }

    private void releaseOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (pendulum != null) {
            pendulum.stop();
            pendulum = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.disable();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(NewPurchaseEvent event) {
        Ln.d("received a notification about a new purchase");
        reloadProducts();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PurchasesUpdatedEvent event) {
        Ln.d("received a notification about purchase list update");
        reloadProducts();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(UpdatedAccountTypeEvent event) {
        Ln.d("received a notification about account type update");
        // Dropping the cached user makes the next load fetch it again, so the adapters see the new
        // account type.
        user = null;
        reloadProducts();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(DeletedPurchaseEvent event) {
        Ln.d("a product is deleted");
        reloadProducts();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(InAppProductsUpdatedEvent event) {
        Ln.d("received a notification about in app products update, refreshing list...");
        // A failed update shows the error view only when nothing is listed; products already shown
        // stay visible.
        if (event.isSuccessful()) {
            reloadProducts();
        } else if (productAdapter.getCount() == 0) {
            loadingViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.ERROR);
        }
    }

    /**
     * Counts reload requests. Each delayed runnable compares its own id against this counter to
     * tell whether a newer request has superseded it.
     */
    int requestCount = 0;
    final void reloadProducts() {
        // The loading view replaces only an empty list; when products are already shown, a reload
        // happens without it.
        if (productAdapter.getCount() == 0) {
            loadingViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADING);
        }

        // Debounces bursts. Calls at 0 ms, 300 ms and 600 ms get ids 1, 2 and 3, and only the
        // runnable carrying 3 loads, about a second after the last call.
        final int requestId = ++requestCount;
        ThreadUtil.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestId != requestCount) {
                    return; // outdated request
                }

                // If the activity is gone or inactive, the load is deferred by setting
                // needsReload, which the next onResume consumes.
                if (getBaseActivity() == null || getBaseActivity().getHelper() == null || !getBaseActivity().getHelper().isActive()) {
                    needsReload = true;
                    return;
                }

                // Fetches the user only when none is cached, and fetches promotions only when the
                // pager exists.
                new LoadProductsTask(ProductListFragment.this, productType, user == null, showPromotions) {
                    @Override
                    protected void onSuccess(ProductResponse response) {
                        handleResponse(response);
                    }

                    protected void handleResponse(ProductResponse response) {
                        if (response.activeProducts != null) {
                            // Adopts the fetched user only if none is cached. If a user was cached
                            // when the task started, the fetch was skipped and response.user is
                            // null.
                            if (user == null) {
                                user = response.user;
                                productAdapter.setUser(user);
                                earlyAccessAdapter.setUser(user);
                            }
                            // The early access section and the regular section are filled from the
                            // same response, which splits its products into two lists.
                            earlyAccessAdapter.setProducts(response.activeProducts.getEarlyAccessProducts());
                            productAdapter.setProducts(response.activeProducts.getLensAndStickerPackProducts());

                            // Kept for onBuyButtonClick and purchasePremiumSubscription, and it
                            // may be null.
                            premiumSubscription = response.premiumSubscription;
                            // Only when promotions were requested does response.promotions hold a
                            // list, which matches this check.
                            if (showPromotions) {
                                promotionsAdapter.setPromotions(response.promotions);
                            }
                            // The view leaves the loading state only when the regular section has
                            // products; early access products alone do not switch it.
                            if (productAdapter.getCount() > 0) {
                                loadingViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADED);
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e) {
                        // On failure, a list that already shows products is kept as it is.
                        if (productAdapter.getCount() == 0) {
                            loadingViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.ERROR);
                        }
                    }
                }.execute();
            }
        }, 1000);
    }

    private String getSectionTitle() {
        String title = null;
        // Product types other than lens and sticker pack leave the title null.
        switch (productType) {
            case lens:
                title = getString(R.string.store_title_filters);
                break;
            case stickerPack:
                title = getString(R.string.store_title_stickers);
                break;
        }
        return title;
    }

    @Override
    public void setVisibleToUser(boolean visible) {
        // Follows whether the host shows this page, and does nothing when orientation is
        // unsupported.
        if (pendulum != null) {
            if (visible) {
                pendulum.start();
            } else {
                pendulum.stop();
            }
        }
    }

    @Override
    public void onHomeSelected() {
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onBuyButtonClick(Product product) {
        // A known non-premium user buying an early access product is sent to the premium
        // subscription popup instead, and the tap does nothing if no subscription has loaded. A
        // null user, a premium user or a regular product goes straight to purchase.
        if (user != null && !user.isPremium() && product.isEarlyAccess()) {
            if (premiumSubscription != null) {
                NavigationBus.navigate(new PremiumSubscriptionPopupUri(premiumSubscription.getId(), paymentUtil.getPaymentSource(), paymentUtil.getStoreSource()));
            }
        } else {
            paymentUtil.purchase(getActivity(), product);
        }
    }

    /**
     * Returns whether the popup was opened, which needs a subscription from an earlier load.
     */
    final boolean purchasePremiumSubscription() {
        if (premiumSubscription != null) {
            storeController.openPremiumPopup(getActivity(), premiumSubscription.getId(), PaymentUtil.Source.shop, source);
            return true;
        }
        return false;
    }

    private class ListSection extends SectionAdapter.BasicSection<String, ProductAdapter> {

        public ListSection(String sectionTitle, ProductAdapter adapter) {
            super(sectionTitle, false, adapter, R.layout.product_list_header_item);
        }
    }

    /**
     * Pages are plain views built from the promotions list, which setPromotions replaces in full.
     */
    public class PromotionsPagerAdapter extends PagerAdapter {
        @Inject PaymentControllerV3 paymentController;
        @Inject HttpCachedImageLoader imageLoader;
        private final LayoutInflater inflater;
        private final List<Promotion> promotions = Lists.newArrayList();
        private final int pageWidth;

        public PromotionsPagerAdapter() {
            inflater = LayoutInflater.from(getActivity());
            pageWidth = BaseViewUtils.getDisplayWidth(getActivity());
            // Fills the injected image loader and payment controller, which instantiateItem and
            // the click handler rely on.
            App.inject(this);
        }

        @Override
        public int getCount() {
            return promotions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its own view, as instantiateItem returns it.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild every page after
            // notifyDataSetChanged, so replaced promotions never leave old pages behind.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final Promotion promotion = promotions.get(position);
            Promotion.PromotionImage image = promotion.getImages().getProperDpiSet();

            View v = inflater.inflate(R.layout.store_promotion_item, container, false);
            ImageView iv = (ImageView) v.findViewById(R.id.background);
            // Keeps the banner's aspect ratio at full display width: a banner 640 wide and 320
            // high on a 1080-pixel display gets 1080*320/640 = 540. Multiplying before dividing
            // avoids truncating the ratio to an integer first.
            iv.getLayoutParams().height = pageWidth * image.getBanner().getHeight() / image.getBanner().getWidth();
            imageLoader.loadImage(iv, image.getBannerFullUrl());
            ((TextView) v.findViewById(R.id.title)).setText(promotion.getTitle());
            ((TextView) v.findViewById(R.id.sub_title)).setText(promotion.getSubTitle());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String productId = promotion.getProductId();
                    // A subscription promotion opens the premium subscription popup instead of
                    // a product.
                    if (paymentController.isSubscription(productId)) {
                        // Does nothing if no premium subscription has loaded yet.
                        ProductListFragment.this.purchasePremiumSubscription();
                    } else {
                        // Other promotions load the product by its id and open it with the
                        // fragment's store source.
                        storeController.loadAndOpenProduct(ProductListFragment.this.getActivity(), productId, PaymentUtil.Source.shop, source);
                    }
                }
            });
            container.addView(v);
            return v;
        }

        public void setPromotions(List<Promotion> response) {
            // Copies the entries into the adapter's own list instead of keeping the caller's list.
            promotions.clear();
            promotions.addAll(response);
            notifyDataSetChanged();
        }
    }
}
