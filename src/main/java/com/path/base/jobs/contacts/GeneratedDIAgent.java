/*
 * Fills the injected fields of SendContactsIfNecessaryJob by numeric id. init must run first to
 * store the injector provider. inject then reads that provider's generatedAgent for the web
 * service client, the contact access controller and the contacts accessor, and afterwards hands
 * the job to baseJobsAgent. injectById sends id 169 to that method and ignores any other id; view
 * injection does nothing and provideById always throws.
 */
package com.path.base.jobs.contacts;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * Returned by getInjectIds; 169 matches the only case handled in injectById.
     */
    private static final int[] injectIds = {169};
    private static final int[] viewInjectIds = {169};
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    public GeneratedDIAgent() {
    }

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        // If the map is any other type, injectorProvider stays null and a later inject call throws
        // a NullPointerException.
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

    public void inject(SendContactsIfNecessaryJob object) {
        object.webServiceClient = this.injectorProvider.generatedAgent.getBaseWebServiceClient();
        object.contactAccessController = this.injectorProvider.generatedAgent.getBaseContactAccessController();
        object.contactsAccessor = this.injectorProvider.generatedAgent.getContactsAccessor();
        // Runs after the three fields are set and passes the same job on to baseJobsAgent.
        this.injectorProvider.baseJobsAgent.inject(object);
    }

    @Override
    public void injectById(int id, Object object) {
        switch(id) {
            case 169:
                this.inject((SendContactsIfNecessaryJob)object);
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
