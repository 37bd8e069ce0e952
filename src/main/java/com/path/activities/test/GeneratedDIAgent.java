/*
 * Performs id-based dependency injection for DebugActivity. The DI master learns from getInjectIds
 * which ids this agent serves, then calls inject with an id and an object, and id 111 sets the
 * activity's messageController from the injector provider. initialize must run first, because
 * injection reads the provider it stores.
 */
package com.path.activities.test;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    private static final int injectIds[] = new int[] {
        111 // DebugActivity[messageController]
    };
    private static final int viewIds[] = new int[] {
        111
    };

    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

    @Override
    public IdBasedDIAgent initialize(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster;

        if (injectorProvider instanceof GeneratedIdBasedInjectorProvider) {
            // A provider of any other class is not stored, so the field stays null and a later
            // injection throws NullPointerException.
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorProvider;
        }

        return this;
    }

    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getViewIds() {
        return viewIds;
    }

    @Override
    public void injectView(InjectViewProvider viewProvider, int id, Object view) {
    }

    // DebugActivity[messageController]
    public void injectMessageController(DebugActivity injectee) {
        injectee.messageController = (injectorProvider.generatedAgent.provideMessageController());
    }

    @Override
    public void inject(int idKey, Object injectee) {
        switch (idKey) {
            case 111: // DebugActivity[messageController]
                injectMessageController((DebugActivity) injectee);
                break;

            // Any id other than 111 is ignored without error.
            default:
                break;
        }
    }

    @Override
    public <T> T injectById(int idKey) {
        // Lookup by id is not supported; every call throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
