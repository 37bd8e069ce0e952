/*
 * Id-based injector for this package that knows one type id, for FetchUsersByJabberIdJob. init
 * must run first to capture the generated provider. inject then routes by id to the method that
 * sets messageableModel and the inherited job members.
 */
package com.path.jobs;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * The same id appears in both arrays and in inject's switch, and the three must agree for
     * injection to reach the job.
     */
    private static final int[] injectableIds = { 165 };
    private static final int[] viewIds = { 165 };
    private DIMaster master;

    GeneratedIdBasedInjectorProvider injectorProvider;
    
    @Override
    public IdBasedDIAgent init(DIMaster master, IdBasedInjectorMap injectorMap) {
        this.master = master;
        if(injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            // injectorProvider is set only when the map is the generated type, and
            // injectFetchUsersByJabberIdJob reads it.
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        return this;
    }

    @Override
    public int[] getInjectableIds() {
        return injectableIds;
    }

    @Override
    public int[] getViewIds() {
        return viewIds;
    }

    @Override
    public void injectViews(InjectViewProvider injectViewProvider, int idOfTheViewToInject, Object target) {

    }

    public void injectFetchUsersByJabberIdJob(FetchUsersByJabberIdJob target) {
        // The job's own field is set first, then the base jobs agent injects the members the job
        // inherits.
        target.messageableModel = injectorProvider.generatedAgent.getMessageableModel();
        injectorProvider.baseJobsAgent.inject(target);
    }

    @Override
    public void inject(int typeId, Object target) {
        switch (typeId) {
            // Ids other than 165 fall through and leave the target untouched.
            case 165: { injectFetchUsersByJabberIdJob((FetchUsersByJabberIdJob) target);break; }
        }
    }

    @Override
    public <T> T getInstanceById(int i) {
        // Lookup by id is not supported here; any call throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
