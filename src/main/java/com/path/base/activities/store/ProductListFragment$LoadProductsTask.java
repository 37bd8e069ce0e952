/*
 * Gathers in one call everything the store list needs: the optional current user, the active
 * products of one type, optional promotions and the premium subscription. The two flags are fixed
 * at construction, and the fragment sets them from its own state. The class is abstract, and the
 * fragment's anonymous subclass supplies the success and error handling for the returned
 * ProductResponse.
 */
package com.path.base.activities.store;

import android.app.Fragment;

import com.path.base.App;
import com.path.base.controllers.StoreController;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.model.BaseUserModel;
import com.path.model.ProductModel;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.ProductType;
import com.path.server.path.model2.User;

abstract class LoadProductsTask extends SafeBackgroundTaskWithoutNetwork<ProductResponse> {
    private ProductType productType;
    private boolean loadUser;
    private boolean loadPromotions;

    public LoadProductsTask(Fragment fragment, ProductType productType, boolean loadUser, boolean loadPromotions) {
        super(fragment);
        this.productType = productType;
        this.loadUser = loadUser;
        this.loadPromotions = loadPromotions;
    }

    @Override
    public ProductResponse call() throws Exception {
        final ProductResponse response = new ProductResponse();
        // Fetches run one after another in this order. An exception from any of them leaves call,
        // so no partly filled response is returned.
        if (loadUser) {
            response.setUser(App.get(BaseUserModel.class).fetchMe());
        }
        response.setActiveProducts(App.get(ProductModel.class).getActiveProducts(productType));
        if (loadPromotions) {
            response.setPromotions(App.get(StoreController.class).getPromotions(true));
        }
        // The premium subscription is fetched on every load, whatever the flags say, because buy
        // and promotion clicks need it.
        response.setPremiumSubscription(App.get(PaymentControllerV3.class).getSubscriptionByAccountType(User.AccountType.premium_v1));
        return response;
    }

}
