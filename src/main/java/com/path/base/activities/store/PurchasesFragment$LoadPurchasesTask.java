/*
 * Loads the purchased products, the downloaded products and the current user in a background task
 * and packs them into one response object. call() delegates to loadResponse(), and the caller's
 * onSuccess receives that object as its result. The class is abstract, so each caller supplies its
 * own success and error handling.
 */
package com.path.base.activities.store;

import android.app.Fragment;

import com.path.base.App;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.model.BaseUserModel;
import com.path.model.ProductModel;

abstract class PurchasesFragment$LoadPurchasesTask extends SafeBackgroundTaskWithoutNetwork {
    @Override
    public Object call() {
        return loadResponse();
    }

    public PurchasesFragment$LoadPurchasesTask(Fragment fragment) {
        super(fragment);
    }

    public PurchasesFragment$LoadPurchasesTask$PurchasesResponse loadResponse() {
        PurchasesFragment$LoadPurchasesTask$PurchasesResponse response = new PurchasesFragment$LoadPurchasesTask$PurchasesResponse(this);
        ProductModel purchaseDatabase = App.get(ProductModel.class);
        // Real products become the purchases list and fake products the downloads list; the
        // fragment shows these in separate sections.
        response.setPurchases(purchaseDatabase.getRealProducts());
        response.setDownloads(purchaseDatabase.getFakeProducts());
        BaseUserModel userDatabase = App.get(BaseUserModel.class);
        response.setUser(userDatabase.fetchMe());
        return response;
    }
}
