/*
 * Drives the focus indicator from camera autofocus events. Moving the focus point shows the
 * indicator in its empty state once per focus cycle and then moves it. Starting focus shows it
 * empty, a successful completion switches it to the focused state, and clearing hides it.
 */
package com.path.base.activities;

import com.path.base.util.camera.CameraHelper$OnAutofocusEvent;

class VideoCameraActivity$3 implements CameraHelper$OnAutofocusEvent {
    /**
     * Starts true; a move clears it and a completed focus sets it again, so the reset on move
     * happens once per focus cycle.
     */
    private boolean focusPending = true;
    final VideoCameraActivity activity;

    VideoCameraActivity$3(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusMoved(int x, int y) {
        if (this.focusPending) {
            this.activity.focusIndicator.getBackground().setState(new int[]{android.R.attr.state_empty});
            // Visibility 0 is View.VISIBLE; 8 in onFocusCleared is View.GONE.
            this.activity.focusIndicator.setVisibility(0);
            this.focusPending = false;
        }
        this.activity.updateFocusPoint(x, y);
    }

    @Override
    public void onFocusStarted() {
        this.activity.focusIndicator.getBackground().setState(new int[]{android.R.attr.state_empty});
        this.activity.focusIndicator.setVisibility(0);
    }

    @Override
    public void onFocusCompleted(boolean success) {
        this.focusPending = true;
        // A failed focus leaves the indicator as it is; only success switches it to the focused
        // state.
        if (success) {
            this.activity.focusIndicator.getBackground().setState(new int[]{android.R.attr.state_focused});
            this.activity.focusIndicator.setVisibility(0);
        }
    }

    @Override
    public void onFocusCleared() {
        this.activity.focusIndicator.setVisibility(8);
    }
}
