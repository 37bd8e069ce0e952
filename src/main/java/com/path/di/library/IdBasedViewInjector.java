package com.path.di.library;

/**
 * Id-based agents may add this to accept a view provider. inject hands on to injectViews and that
 * to injectView, the names the agents use.
 */
public interface IdBasedViewInjector {
    default void inject(InjectViewProvider viewProvider, int id, Object target) {
        injectViews(viewProvider, id, target);
    }

    default void injectViews(InjectViewProvider viewProvider, int id, Object target) {
        injectView(viewProvider, id, target);
    }

    default void injectView(InjectViewProvider viewProvider, int id, Object target) {
    }
}
