/*
 * Hands key-down presses of enter, D-pad center, up and down in a SettingsEditText field to the
 * item's onTouchEvent with a null event, and returns its result as whether the key was handled.
 */
package com.path.base.fragments.settings.widgets;

import android.view.KeyEvent;
import android.view.View;

class SettingsEditText$2 implements android.view.View.OnKeyListener {
    final SettingsEditText item;

    SettingsEditText$2(SettingsEditText item) {
        this.item = item;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return item.onTouchEvent(null);
            }

        // Key-up events and all other keys return false, so the field processes them normally.
        return false;
    }
}
