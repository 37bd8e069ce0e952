package com.path.abtesting;

import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.util.IdBasedInjectorMap;

/**
 * Provides the one AbTestController; it has no members to inject.
 */
public class GeneratedDIAgent implements IdBasedDIAgent {
    private AbTestController abTestController;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        return this;
    }

    public synchronized AbTestController provideAbTestController() {
        if (abTestController == null) {
            abTestController = new AbTestController();
        }
        return abTestController;
    }

    public AbTestController getAbTestController() {
        return provideAbTestController();
    }
}
