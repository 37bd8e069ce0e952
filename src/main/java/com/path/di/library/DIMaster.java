/*
 * Resolves and injects dependencies by first asking an id-based agent from the injector map,
 * falling back to a reflective agent when no agent handles the class. get and each inject overload
 * look up the class's injection id and try the matching agent first. With reflection disabled, get
 * throws while inject climbs the superclass chain until an agent matches or Object is reached.
 * Modules sit in a copy-on-write list, so adding one never disturbs a concurrent iteration.
 */
package com.path.di.library;

import com.path.di.library.util.IdBasedInjectorMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * if an id based injector exists, use that, else reflect
 */
public class DIMaster {

    /**
     * When false, a class without an id-based agent makes get throw and makes inject try
     * superclasses instead.
     */
    private boolean reflectionEnabled = true;

    IdBasedInjectorMap injectorMap;
    ReflectiveDIAgent reflectiveAgent;
    final List<Object> modules = new CopyOnWriteArrayList<Object>();
    public DIMaster(IdBasedInjectorMap injectorMap) {
        this.injectorMap = injectorMap;
        this.reflectiveAgent = new ReflectiveDIAgent(this);
        // Runs last, once injectorMap and reflectiveAgent are both assigned on this instance.
        injectorMap.initAgents(this, injectorMap);
    }

    public DIMaster() {
        this(new IdBasedInjectorMap(new Class[0], new IdBasedDIAgent[0], 0));
    }

    /**
     * A module's public no-argument methods provide the types they return (interfaces, base
     * classes bound to the app's class, system services); reflection asks them before it builds a
     * class itself.
     */
    public void addModule(Object module) {
        modules.add(module);
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz) {
        int injectionId = injectorMap.getInjectionId(clazz);
        return getInstance(clazz, injectionId);
    }

    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> clazz, int injectionId) {
        // An id of -1 skips the map; a null provider for a real id also falls through to
        // reflection.
        if(injectionId != -1) {
            IdBasedDIAgent injectionAgent = injectorMap.getProvider(injectionId);
            if(injectionAgent != null) {
                return injectionAgent.provide(injectionId);
            }
        }

        if(!reflectionEnabled) {
            throw new RuntimeException("cannot inject class, try enabling reflection: " + clazz.getCanonicalName() + " or provide it");
        }

        return reflectiveAgent.provide(clazz);
    }

    public void inject(Object target) {
        // Uses the runtime class, so a subclass instance is injected under its own id rather than
        // a declared type's.
        inject(target.getClass(), target);
    }

    public void inject(Class clazz, Object target) {
        inject(clazz, target, injectorMap.getInjectionId(clazz));
    }

    public void inject(InjectViewProvider viewProvider, Class clazz, Object target) {
        inject(viewProvider, clazz, target, injectorMap.getInjectionId(clazz));
    }

    /**
     * supports view injection by reflection, if a view isnt available by id injection
     */
    private void inject(InjectViewProvider viewProvider, Class clazz, Object target, int id) {
        if(id != -1) {
            IdBasedDIAgent injectionAgent = injectorMap.getInjector(id);
            // An agent that lacks view support is passed over here, even though the same agent
            // would serve the plain inject path.
            if(injectionAgent != null && injectionAgent instanceof IdBasedViewInjector) {
                ((IdBasedViewInjector) injectionAgent).inject(viewProvider, id, target);
                return;
            }
        }

        if(reflectionEnabled) {
            reflectiveAgent.inject(viewProvider, clazz, target);
        } else if(hasParentClass(clazz)) {
            // Calls the public overload, so the superclass gets a fresh id lookup; a chain C
            // extends B extends A ends after A.
            inject(viewProvider, clazz.getSuperclass(), target);
        }
    }

    public void inject(Class clazz, Object target, int id) {
        // A null class has nothing to inject into, so the call ends here without work.
        if(clazz == null) {
            //cant inject a null
            return;
        }

        if(id != -1) {
            IdBasedDIAgent injectionAgent = injectorMap.getInjector(id);
            if(injectionAgent != null) {
                injectionAgent.inject(id, target);
                return;
            }
        }

        if(reflectionEnabled) {
            reflectiveAgent.inject(clazz, target);
        } else if(hasParentClass(clazz)) {
            inject(clazz.getSuperclass(), target);
        }
    }

    private boolean hasParentClass(Class clazz) {
        // Stops at a null superclass (interfaces, primitives) and at Object, and never recurses on
        // a class that names itself.
        return clazz.getSuperclass() != null
                && !Object.class.equals(clazz.getSuperclass())
                && !clazz.equals(clazz.getSuperclass());
    }
}
