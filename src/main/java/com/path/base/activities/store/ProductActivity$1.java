/*
 * Loads one product by id for the owning ProductActivity and hands the outcome back to it. call
 * delegates to fetchProduct, which reads the product from ProductModel and returns null for a
 * sticker pack or lens whose matching payload is missing. For a product that passes that check, it
 * reports a product view to StoreController once, guarded by the activity's shared firstLoad flag.
 * onSuccess routes the result through onProductLoaded, which shows a non-null product and
 * otherwise closes the popover, as onFailure also does.
 */
package com.path.base.activities.store;

import android.app.Activity;

import com.path.base.controllers.StoreController;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.model.ProductModel;
import com.path.server.path.model2.Product;

class ProductActivity$1 extends SafeBackgroundTaskWithoutNetwork<Product> {
    final ProductActivity activity;
    final String productId;
    
    ProductActivity$1(final ProductActivity activity, final Activity hostActivity, final String tag, final String productId) {
        super(hostActivity, tag);
        this.activity = activity;
        this.productId = productId;
    }
    
    @Override
    public Product call() {
        return this.fetchProduct();
    }
    
    public Product fetchProduct() {
        final Product product = ProductModel.getInstance().getById(this.productId);
        switch (product.getType()) {
            case stickerPack:
                if (product.getStickerPack() == null) {
                    return null;
                }
                break;
            case lens:
                if (product.getLens() == null) {
                    return null;
                }
                break;
        }
        // firstLoad is cleared before tracking so a later reload on the same activity does not
        // report the view again; onCreate sets it false up front when the activity is restored
        // from saved state.
        if (this.activity.firstLoad) {
            this.activity.firstLoad = false;
            StoreController.getInstance().trackProductViewed(product, this.activity.paymentUtil.getPaymentSource(), this.activity.paymentUtil.getStoreSource());
        }
        return product;
    }
    
    protected void onProductLoaded(final Product product) {
        if (product != null) {
            this.activity.showProduct(product);
        } else {
            this.activity.requestFinish();
        }
    }
    
    @Override
    protected void onSuccess(final Product product) {
        this.onProductLoaded(product);
    }
    
    @Override
    protected void onFailure(final Throwable error) {
        this.activity.requestFinish();
    }
}
