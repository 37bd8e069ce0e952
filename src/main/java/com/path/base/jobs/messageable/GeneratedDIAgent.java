/*
 * Fills injected fields for the two messageable jobs by numeric id: 141 for FetchMessageablesJob
 * and 145 for FetchMessageableJob. init must be called first to keep the injector provider. Both
 * inject overloads read the BaseMessageableModel from that provider's generatedAgent and then pass
 * the job to baseJobsAgent. Unknown ids are ignored, view injection does nothing and provideById
 * always throws.
 */
package com.path.base.jobs.messageable;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    private static final int[] injectIds = {141, 145};
    private static final int[] viewInjectIds = {141, 145};
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    public GeneratedDIAgent() {
    }

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        // Any other map type leaves injectorProvider null, so later inject calls throw a
        // NullPointerException.
        if (injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider)injectorMap;
        }

        return this;
    }

    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getViewInjectIds() {
        return viewInjectIds;
    }

    @Override
    public void injectViews(InjectViewProvider provider, int id, Object object) {
    }

    public void inject(FetchMessageablesJob object) {
        object.messageableModel = this.injectorProvider.generatedAgent.getBaseMessageableModel();
        this.injectorProvider.baseJobsAgent.inject(object);
    }

    public void inject(FetchMessageableJob object) {
        object.messageableModel = this.injectorProvider.generatedAgent.getBaseMessageableModel();
        this.injectorProvider.baseJobsAgent.inject(object);
    }

    @Override
    public void injectById(int id, Object object) {
        // The cast is chosen by id alone, so an object of another class passed with id 141 or 145
        // throws a ClassCastException.
        switch(id) {
            case 141:
                this.inject((FetchMessageablesJob)object);
                break;
            case 145:
                this.inject((FetchMessageableJob)object);
                break;
            default:
                break;
        }

    }

    @Override
    public <T> T provideById(int id) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
