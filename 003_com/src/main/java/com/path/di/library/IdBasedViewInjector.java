package com.path.di.library;

/**
 * Id-based agents may add this to accept a view provider.
 */
public interface IdBasedViewInjector {
    void inject(InjectViewProvider viewProvider, int id, Object target);
}
