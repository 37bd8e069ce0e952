/*
 * Moves focus to a SettingsEditText's field when any part of its row is tapped.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

class SettingsEditText$1 implements android.view.View.OnClickListener {
    final SettingsEditText item;

    SettingsEditText$1(SettingsEditText item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.editText.requestFocus();
    }
}
