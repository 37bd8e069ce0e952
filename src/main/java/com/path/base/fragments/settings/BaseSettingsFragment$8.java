/*
 * Gives the about web view focus on a touch if it lacks it; returning false lets the web view
 * still handle the touch itself.
 */
package com.path.base.fragments.settings;

import android.view.MotionEvent;
import android.view.View;

class BaseSettingsFragment$8 implements View.OnTouchListener {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$8(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }

        return false;
    }
}
