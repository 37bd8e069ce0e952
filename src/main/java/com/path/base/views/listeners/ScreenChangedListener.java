/*
 * Callback for keyboard visibility or orientation changes, passing the current orientation value.
 */
package com.path.base.views.listeners;

public interface ScreenChangedListener {
    void onScreenChanged(boolean keyboardVisible, boolean orientationChanged, int orientation);
}
