/*
 * Clears the "new" flag on one stored product after it has been viewed. onRun looks the product up
 * by id, sets isNew to false, updates it and posts a PurchasesUpdatedEvent; an unknown id changes
 * nothing and posts nothing.
 */
package com.path.base.jobs.store;

import com.path.base.events.purchase.PurchasesUpdatedEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.ProductModel;
import com.path.server.path.model2.Product;

import javax.inject.Inject;

public class ViewedProductJob extends PathBaseJob {
    @Inject ProductModel productModel;

    private String productId;

    public ViewedProductJob(String productId) {
        // Medium priority and no network requirement, since only local data changes.
        super(new Params(JobPriority.MEDIUM));
        this.productId = productId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        Product product = productModel.getById(productId);
        if (product != null) {
            product.setIsNew(false);
            productModel.update(product);
            eventBus.post(new PurchasesUpdatedEvent(true));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
