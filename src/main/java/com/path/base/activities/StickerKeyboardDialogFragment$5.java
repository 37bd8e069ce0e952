/*
 * Task run when an unowned pack tab is tapped. It looks up the pack's store product by product id
 * and, on success, opens that product in the store with the messaging_featured source. A null
 * product does nothing, and onFailure is empty, so a failed lookup neither logs nor shows
 * anything.
 */
package com.path.base.activities;

import android.app.Fragment;

import com.path.base.controllers.StoreController;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.PaymentUtil;
import com.path.model.ProductModel;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.StickerPack;

class StickerKeyboardDialogFragment$5 extends SafeBackgroundTaskWithoutNetwork<Product>{
    final StickerKeyboardDialogFragment owner;
    final StickerPack pack;
    StickerKeyboardDialogFragment$5(StickerKeyboardDialogFragment fragment, Fragment uiContext, StickerPack stickerPack) {
        super(uiContext);
        owner = fragment;
        pack = stickerPack;
    }

    @Override
    public Product call() {
        return loadProduct();
    }

    @Override
    protected void onSuccess(Product result) {
        handleProduct(result);
    }

    protected void handleProduct(Product product) {
        if(product != null){
            StoreController.getInstance().openProduct(getActivity(), product, PaymentUtil.Source.messaging_featured, null);
        }
    }

    @Override
    protected void onFailure(Throwable error) {
    }

    public Product loadProduct() {
        return ProductModel.getInstance().findById(pack.getProductId());
    }
}
