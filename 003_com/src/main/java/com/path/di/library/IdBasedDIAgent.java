package com.path.di.library;

import com.path.di.library.util.IdBasedInjectorMap;

public interface IdBasedDIAgent {

    void inject(int id, Object object);

    int[] getInjectionIds();

    int[] getViewIds();

    <T>T provide(int injectionId);

    /**
     * Binds this agent to its master and map, returning an agent.
     */
    IdBasedDIAgent init(DIMaster master, IdBasedInjectorMap injector);
}
