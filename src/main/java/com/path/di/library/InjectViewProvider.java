/*
 * Supplies views by type, id and names; findView delegates to provideView, which implementors must
 * define.
 */
package com.path.di.library;

public interface InjectViewProvider {
    <T>T provideView(Class<T> expectedType, int id, String methodName, String variableName);

    default <T>T findView(Class<T> expectedType, int id, String methodName, String variableName) {
        return provideView(expectedType, id, methodName, variableName);
    }
}
