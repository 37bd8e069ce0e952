/*
 * Injects dependencies and views into PaperboyNuxTutorialCardFragment by integer id. attach must
 * run first, because it stores the injector map that inject and injectViews read their providers
 * from. For id 147, injectById and injectViews each do the fragment-specific work and then hand
 * the fragment to baseFragmentsAgent for its inherited members. Any other id is ignored.
 */
package com.path.fragments.nux;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * Ids this agent answers for member injection; the same single id is listed for view injection
     * below.
     */
    private static final int[] injectIds = new int[] {147};

    private static final int[] viewInjectIds = new int[] {147};

    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

    @Override
    public IdBasedDIAgent attach(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        // The map is kept only when it is a GeneratedIdBasedInjectorProvider; otherwise
        // injectorProvider keeps its previous value.
        if(injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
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
    public void injectViews(InjectViewProvider injectViewProvider, int injectId, Object o) {
        switch (injectId) {
            case 147:
                PaperboyNuxTutorialCardFragment paperboyNuxTutorialCardFragment = (PaperboyNuxTutorialCardFragment) o;
                // No views of the fragment itself are looked up here, so only the base-class views
                // are injected, under id 172.
                injectorProvider.baseFragmentsAgent.injectViews(injectViewProvider, 172, paperboyNuxTutorialCardFragment);
                break;

            default:
                break;
        }
    }

    public void inject(PaperboyNuxTutorialCardFragment paperboyNuxTutorialCardFragment) {
        // The controller is set before the base members are injected.
        paperboyNuxTutorialCardFragment.tutorialCardController = injectorProvider.generatedAgent.providePaperboyNuxTutorialCardController();

        injectorProvider.baseFragmentsAgent.injectBaseMembers(paperboyNuxTutorialCardFragment);
    }

    @Override
    public void injectById(int injectId, Object o) {
        switch (injectId) {
            case 147:
                PaperboyNuxTutorialCardFragment paperboyNuxTutorialCardFragment = (PaperboyNuxTutorialCardFragment) o;
                inject(paperboyNuxTutorialCardFragment);
                break;

            default:
                break;
        }
    }

    @Override
    public <T> T provideById(int injectId) {
        // Lookup by id is not supported by this agent, and every call throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
