/*
 * Holds the results of one product load. LoadProductsTask fills it through the setters, and the
 * fragment reads the package-private fields directly. The user and promotions fields stay null
 * when the task was told not to fetch them.
 */
package com.path.base.activities.store;

import com.path.model.ProductModel;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Promotion;
import com.path.server.path.model2.User;

import java.util.List;

class ProductResponse {

    public ProductResponse() {
    }

    public void setActiveProducts(ProductModel.ActiveProductsResponse activeProducts) {
        this.activeProducts = activeProducts;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setPremiumSubscription(PremiumSubscription premiumSubscription) {
        this.premiumSubscription = premiumSubscription;
    }

    /**
     * Null in a response means the fragment leaves its list and loading view unchanged.
     */
    ProductModel.ActiveProductsResponse activeProducts;
    List<Promotion> promotions;
    User user;
    PremiumSubscription premiumSubscription;
}
