/*
 * Handles injection id 139, which stands for AmbientPresenceIntentService, by setting that
 * service's eventBus from the provider's generatedAgent. A DIMaster calls init to hand over the
 * injector map, reads getInjectIds to learn which ids this agent serves, and then calls inject
 * with an id and a target.
 */
package com.path.services;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

    private static final int[] injectIds = new int[]{
            139
    };
    private static final int[] viewInjectIds = new int[] {
            139
    };
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster;
        // With any other IdBasedInjectorMap type, injectorProvider keeps its previous value.
        if(injectorProvider instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorProvider;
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
    public void injectViews(InjectViewProvider target, int id, Object params) {
    }

    public void injectAmbientPresenceIntentService(AmbientPresenceIntentService target) {
        target.eventBus = injectorProvider.generatedAgent.provideEventBus();
    }

    @Override
    public void inject(int id, Object target) {
        // Ids other than 139 do nothing.
        switch (id) {
            case 139:
                injectAmbientPresenceIntentService((AmbientPresenceIntentService) target);
                break;
        }
    }

    @Override
    public <T> T provideById(int id) {
        // Every call throws, because this agent only fills existing objects.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}
