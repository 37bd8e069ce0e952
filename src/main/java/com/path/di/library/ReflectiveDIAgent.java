package com.path.di.library;

import com.path.di.library.annotations.InjectView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Serves the classes that have no id-based agent: takes them from a module that provides their
 * type, or builds them through their @Inject or no-arg constructor, keeps one instance of a
 * @Singleton class, and fills the @Inject fields (or, given a
 * view provider, the @InjectView fields) of a class and its superclasses.
 */
class ReflectiveDIAgent {
    private final DIMaster master;
    private final Map<Class, Object> singletons = new ConcurrentHashMap<Class, Object>();

    ReflectiveDIAgent(DIMaster master) {
        this.master = master;
    }

    @SuppressWarnings("unchecked")
    <T> T provide(Class<T> clazz) {
        for (Object module : master.modules) {
            for (Method method : module.getClass().getMethods()) {
                if (method.getReturnType() == clazz && method.getParameterTypes().length == 0 && method.getDeclaringClass() != Object.class) {
                    try {
                        return (T) method.invoke(module);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("module cannot provide " + clazz.getName(), e);
                    }
                }
            }
        }
        if (!clazz.isAnnotationPresent(Singleton.class)) {
            return create(clazz);
        }
        synchronized (clazz) {
            Object instance = singletons.get(clazz);
            if (instance == null) {
                instance = create(clazz);
                singletons.put(clazz, instance);
            }
            return (T) instance;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T create(Class<T> clazz) {
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            throw new RuntimeException("cannot inject abstract class, provide it: " + clazz.getName());
        }
        try {
            Constructor<T> constructor = null;
            for (Constructor c : clazz.getDeclaredConstructors()) {
                if (c.isAnnotationPresent(Inject.class) || (constructor == null && c.getParameterTypes().length == 0)) {
                    constructor = c;
                }
            }
            if (constructor == null) {
                throw new RuntimeException("no injectable constructor: " + clazz.getName());
            }
            constructor.setAccessible(true);
            Class[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = master.get(types[i]);
            }
            // A singleton that a field of one of its arguments led back to is made already: keep that one.
            if (clazz.isAnnotationPresent(Singleton.class) && singletons.containsKey(clazz)) return (T) singletons.get(clazz);
            T instance = constructor.newInstance(args);
            // A singleton is known before its fields are filled, so fields that lead back to it get this instance.
            if (clazz.isAnnotationPresent(Singleton.class)) singletons.put(clazz, instance);
            master.inject(instance);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
    }

    void inject(Class clazz, Object target) {
        inject(null, clazz, target);
    }

    void inject(InjectViewProvider viewProvider, Class clazz, Object target) {
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Object value;
                if (viewProvider == null && field.isAnnotationPresent(Inject.class)) {
                    value = master.get(field.getType());
                } else if (viewProvider != null && field.isAnnotationPresent(InjectView.class)) {
                    String name = field.getAnnotation(InjectView.class).value();
                    value = viewProvider.provideView(field.getType(), -1, name.isEmpty() ? idName(field.getName()) : name, field.getName());
                } else {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    /**
     * listView -> list_view, the way the layouts name their ids.
     */
    private static String idName(String fieldName) {
        return fieldName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }
}
