/*
 * Store controller that passes its six dependencies straight to StoreController and names the base
 * SubscribeToPremiumPopupActivity class as its premium popup.
 */
package com.path.controllers;

import com.path.base.activities.store.SubscribeToPremiumPopupActivity;
import com.path.base.controllers.StoreController;
import com.path.base.jobs.JobManager;
import com.path.base.util.network.HttpDiskCache;
import com.path.model.BaseUserModel;
import com.path.model.ObjectCacheModel;
import com.path.model.ProductModel;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyStoreController extends StoreController {
    /**
     * The injected HttpDiskCache is handed to the base class as its provider store.
     */
    @Inject
    public PaperboyStoreController(JobManager jobManager, EventBus eventBus, ObjectCacheModel cacheModel,
                                   HttpDiskCache providerStore, ProductModel productModel, BaseUserModel userModel) {
        super(jobManager, eventBus, cacheModel, providerStore, productModel, userModel);
    }

    @Override
    protected Class<? extends SubscribeToPremiumPopupActivity> getPremiumPopupActivityClass() {
        return SubscribeToPremiumPopupActivity.class;
    }
}
