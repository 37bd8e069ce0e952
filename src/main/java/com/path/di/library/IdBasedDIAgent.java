/*
 * Sets the rules for an id-based agent that DIMaster and IdBasedInjectorMap use: fill a target's
 * members by id, build an instance by id, report its ids, and bind to a master. Every method has a
 * default, so an agent that overrides nothing injects nothing, reports empty id arrays, throws on
 * provide and returns itself from init. DIMaster uses reflection only when no agent is found for
 * an id, so an agent that lists an id but cannot create it makes get throw rather than reflect.
 */
package com.path.di.library;

import com.path.di.library.util.IdBasedInjectorMap;

/**
 * The generated agents name these operations in several ways. The map and the master call only
 * getPrimaryIds, getSecondaryIds, init, inject and provide; each of those hands on, step by step,
 * through the other names, so whichever one an agent implements is the one that answers.
 */
public interface IdBasedDIAgent {

    default void inject(int id, Object object) { injectById(id, object); }
    default void injectById(int id, Object object) { injectObject(id, object); }
    default void injectObject(int id, Object object) { injectMembers(id, object); }
    /**
     * Empty end of the inject chain: an agent that overrides none of these four names leaves the
     * target untouched, and DIMaster still returns without reflecting.
     */
    default void injectMembers(int id, Object object) { }

    default int[] getPrimaryIds() { return getInjectIds(); }
    default int[] getInjectIds() { return getInjectableIds(); }
    default int[] getInjectableIds() { return getIds(); }
    default int[] getIds() { return getInjectorIds(); }
    default int[] getInjectorIds() { return getInjectionIds(); }
    default int[] getInjectionIds() { return getIdBasedIds(); }
    default int[] getIdBasedIds() { return getAgentIds(); }
    default int[] getAgentIds() { return injectableIds(); }
    /**
     * End of the nine-name primary chain; an agent that overrides none of them reports no ids.
     */
    default int[] injectableIds() { return new int[0]; }

    default int[] getSecondaryIds() { return getViewIds(); }
    default int[] getViewIds() { return getViewInjectIds(); }
    default int[] getViewInjectIds() { return getViewInjectableIds(); }
    default int[] getViewInjectableIds() { return getViewInjectorIds(); }
    default int[] getViewInjectorIds() { return getViewInjectionIds(); }
    default int[] getViewInjectionIds() { return getInjectViewIds(); }
    default int[] getInjectViewIds() { return getInjectableViewIds(); }
    default int[] getInjectableViewIds() { return getSingletonIds(); }
    default int[] getSingletonIds() { return getDependentIds(); }
    default int[] getDependentIds() { return viewInjectableIds(); }
    /**
     * End of the eleven-name secondary chain, which also runs through getSingletonIds and
     * getDependentIds, so overriding either one changes the secondary ids.
     */
    default int[] viewInjectableIds() { return new int[0]; }

    default <T> T provide(int injectionId) { return provideById(injectionId); }
    default <T> T provideById(int id) { return getById(id); }
    default <T> T getById(int id) { return injectById(id); }
    default <T> T injectById(int id) { return injectViaId(id); }
    default <T> T injectViaId(int id) { return getInstanceById(id); }
    default <T> T getInstanceById(int id) { return createInstance(id); }
    default <T> T createInstance(int id) { return create(id); }
    /**
     * Reached only when none of the seven names before it is overridden; DIMaster does not catch
     * this, so the caller of get sees it.
     */
    default <T> T create(int id) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

    /**
     * Binds this agent to its master and map, returning an agent.
     */
    default IdBasedDIAgent init(DIMaster master, IdBasedInjectorMap injector) { return attach(master, injector); }
    default IdBasedDIAgent attach(DIMaster master, IdBasedInjectorMap injector) { return setup(master, injector); }
    default IdBasedDIAgent setup(DIMaster master, IdBasedInjectorMap injector) { return initialize(master, injector); }
    /**
     * Returns this same agent, unbound, unless an agent overrides one of the four names.
     */
    default IdBasedDIAgent initialize(DIMaster master, IdBasedInjectorMap injector) { return this; }
}
