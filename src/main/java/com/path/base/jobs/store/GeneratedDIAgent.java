/*
 * Injects dependencies into six store jobs, each under a numeric id. setup stores the injector
 * map. injectById maps the id to one injectJob overload, which sets that job's @Inject fields from
 * the model and generated sub-agents. The overload then lets the base-jobs agent fill
 * PathBaseJob's fields. The two id arrays hold the same values and are only returned; injectView
 * does nothing.
 */
package com.path.base.jobs.store;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * These ids match the cases in injectById one for one, in a different order.
     */
    private static final int[] injectableIds = {
        280,
        232,
        184,
        303,
        130,
        227
    };
    private static final int[] viewInjectableIds = {
        280,
        232,
        184,
        303,
        130,
        227
    };
    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

    public GeneratedDIAgent() {
    }

    @Override
    public IdBasedDIAgent setup(DIMaster diMaster, IdBasedInjectorMap provider) {
        this.diMaster = diMaster;
        // A map of any other type leaves injectorProvider null, so a later injectJob call would
        // fail when dereferencing it.
        if (provider instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) provider;
        }

        return this;
    }

    @Override
    public int[] getInjectableIds() {
        return this.injectableIds;
    }

    @Override
    public int[] getViewInjectableIds() {
        return this.viewInjectableIds;
    }

    @Override
    public void injectView(InjectViewProvider provider, int id, Object obj) {
    }

    /**
     * Each overload sets the job's own fields first and calls injectBaseJob last.
     */
    public void injectJob(com.path.base.jobs.store.RestorePurchasesJob target) {
        target.paymentController = injectorProvider.generatedAgent.providePaymentController();
        injectorProvider.baseJobsAgent.injectBaseJob(target);
    }

    /**
     * The sticker-pack model comes from the model agent, while the disk cache comes from the
     * generated agent.
     */
    public void injectJob(com.path.base.jobs.store.DownloadStickerPackJob target) {
        target.stickerPackModel = injectorProvider.modelAgent.provideStickerPackModel();
        target.httpDiskCache = injectorProvider.generatedAgent.provideHttpDiskCache();
        injectorProvider.baseJobsAgent.injectBaseJob(target);
    }

    public void injectJob(com.path.base.jobs.store.ViewedProductJob target) {
        target.productModel = injectorProvider.generatedAgent.provideProductModel();
        injectorProvider.baseJobsAgent.injectBaseJob(target);
    }

    /**
     * This overload fills four fields. paymentControllerV3 comes from providePaymentController,
     * the same provider used for RestorePurchasesJob and UpdateProductsJob.
     */
    public void injectJob(com.path.base.jobs.store.ProductsPurchaseJob target) {
        target.purchaseModel = injectorProvider.modelAgent.providePurchaseModel();
        target.userModel = injectorProvider.generatedAgent.provideUserModel();
        target.productModel = injectorProvider.generatedAgent.provideProductModel();
        target.paymentControllerV3 = injectorProvider.generatedAgent.providePaymentController();
        injectorProvider.baseJobsAgent.injectBaseJob(target);
    }

    /**
     * Shares provideHttpDiskCache with DownloadStickerPackJob but takes its sticker model from the
     * generated agent.
     */
    public void injectJob(com.path.base.jobs.store.DownloadStickersJob target) {
        target.stickerModel = injectorProvider.generatedAgent.provideStickerModel();
        target.httpDiskCache = injectorProvider.generatedAgent.provideHttpDiskCache();
        injectorProvider.baseJobsAgent.injectBaseJob(target);
    }

    /**
     * UpdateProductsJob needs five providers, including the database helper and the store
     * controller.
     */
    public void injectJob(com.path.base.jobs.store.UpdateProductsJob target) {
        target.stickerPackModel = injectorProvider.modelAgent.provideStickerPackModel();
        target.dbHelper = injectorProvider.generatedAgent.provideDbHelper();
        target.paymentController = injectorProvider.generatedAgent.providePaymentController();
        target.productModel = injectorProvider.generatedAgent.provideProductModel();
        target.storeController = injectorProvider.generatedAgent.provideStoreController();
        injectorProvider.baseJobsAgent.injectBaseJob(target);
    }

    @Override
    public void injectById(int id, Object obj) {
        // Each case casts obj to the job class for its id, so an object that does not match its id
        // throws ClassCastException. Unknown ids do nothing.
        switch (id) {
                case 280:
                    injectJob((com.path.base.jobs.store.RestorePurchasesJob) obj);
                    return;
                case 184:
                    injectJob((com.path.base.jobs.store.DownloadStickerPackJob) obj);
                    return;
                case 232:
                    injectJob((com.path.base.jobs.store.ViewedProductJob) obj);
                    return;
                case 303:
                    injectJob((com.path.base.jobs.store.ProductsPurchaseJob) obj);
                    return;
                case 130:
                    injectJob((com.path.base.jobs.store.DownloadStickersJob) obj);
                    return;
                case 227:
                    injectJob((com.path.base.jobs.store.UpdateProductsJob) obj);
                    return;
        }
    }

    @Override
    public <T> T getById(int id) {
    	// Retrieval by id is not supported here; every call throws.
    	throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}
