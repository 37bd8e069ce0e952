package com.path.base.fragments;

import android.view.View;

import com.path.di.library.InjectViewProvider;

/**
 * Finds a fragment's injected views in its view, by id name or else by id.
 */
class BaseFragment$ViewProvider implements InjectViewProvider {
    private final View root;

    BaseFragment$ViewProvider(View root) {
        this.root = root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T provideView(Class<T> expectedType, int id, String methodName, String variableName) {
        int resId = methodName == null ? 0 : root.getResources().getIdentifier(methodName, "id", root.getContext().getPackageName());
        View view = root.findViewById(resId != 0 ? resId : id);
        return expectedType.isInstance(view) ? (T) view : null;
    }
}
