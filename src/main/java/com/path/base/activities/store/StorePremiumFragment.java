package com.path.base.activities.store;

import com.path.server.path.model2.User;
import android.os.Bundle;
import android.view.View;

import com.path.base.R;
import com.path.base.views.LoadingRefreshViewUtil;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.PremiumSubscription;

/**
 * The store's premium page: the premium subscription from the catalogue, or a loading view until
 * the catalogue has it.
 */
public class StorePremiumFragment extends PremiumFragment {
    @InjectView("loading_refresh_view")
    View loadingView;
    LoadingRefreshViewUtil loadingViewUtil;

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_premium_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // the views are injected in super.onViewCreated, which already needs this util
        loadingViewUtil = new LoadingRefreshViewUtil(view.findViewById(R.id.loading_refresh_view), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeController.refresh(false);
                onNoSubscriptionId();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Takes the premium subscription the catalogue lists; until there is one, shows the loading
     * view, and a new catalogue (InAppProductsUpdatedEvent) tries again.
     */
    @Override
    protected void onNoSubscriptionId() {
        PremiumSubscription subscription = paymentController.getSubscriptionByAccountType(User.AccountType.premium_v1);
        if (subscription == null) {
            loadingViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADING);
        } else {
            loadingViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADED);
            setSubscriptionId(subscription.getId());
        }
    }

    @Override
    protected void onLoadFailed() {
        loadingViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.ERROR);
    }
}
