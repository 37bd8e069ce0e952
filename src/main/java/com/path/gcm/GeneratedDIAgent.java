/*
 * Wires dependencies into GcmIntentService by numeric id. init keeps the master and the generated
 * provider, the agent reports the ids it serves, and inject sends each id to a typed method that
 * reads the notifier from the provider. It does no view injection.
 */
package com.path.gcm;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

    /**
     * 260 is GcmIntentService.
     */
    private static final int[] injectIds = new int[]{
            260
    };
    private static final int[] viewInjectIds = new int[0];
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster;
        // Any other map type leaves injectorProvider as it was, so init must receive the generated
        // provider before inject runs.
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

    public void injectGcmIntentService(GcmIntentService target) {
        target.gcmNotifier = injectorProvider.generatedAgent.gcmNotifierInterface();
    }

    @Override
    public void inject(int id, Object target) {
        // Ids this agent did not list fall through, and nothing is injected.
        switch (id) {
            case 260:
                injectGcmIntentService((GcmIntentService) target);
                break;
        }
    }
}
