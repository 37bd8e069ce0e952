/*
 * Global-layout callback for ScreenChangedHelper: on each layout pass it compares the current
 * screen orientation and keyboard visibility with the helper's stored values, calls the listener
 * when either changed, and stores the new values. It does nothing once onDestroy has cleared the
 * view, and it unregisters itself on the first layout after the listener is cleared.
 */
package com.path.base.views.listeners;

import android.view.ViewTreeObserver;

import com.path.base.util.BaseViewUtils;

class ScreenChangedHelper$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScreenChangedHelper helper;

    ScreenChangedHelper$1(ScreenChangedHelper screenChangedHelper) {
        this.helper = screenChangedHelper;
    }

    @Override
    public void onGlobalLayout() {
        if (this.helper.view == null) {
            return;
        }
        if (this.helper.listener != null) {
            boolean orientationChanged;
            int prevOrientation = this.helper.orientation;
            int newOrientation = BaseViewUtils.getScreenOrientation();
            if (prevOrientation != newOrientation) {
                orientationChanged = true;
            } else {
                orientationChanged = false;
            }
            // Orientation is stored before the check, so a rotation is reported once and not again
            // on later layouts.
            this.helper.orientation = newOrientation;
            boolean newKeyboardVisible = this.helper.isKeyboardVisible();
            // Example: keyboardVisible starts as true, so the first layout with the keyboard
            // closed reports (false, false, orientation) even though no opening was ever seen.
            if (this.helper.keyboardVisible != newKeyboardVisible || orientationChanged) {
                this.helper.listener.onScreenChanged(newKeyboardVisible, orientationChanged, newOrientation);
                this.helper.keyboardVisible = newKeyboardVisible;
                return;
            }
            return;
        }
        // Reached only when the listener has been cleared while the view is still set; the
        // callback removes itself from that view's observer.
        this.helper.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
