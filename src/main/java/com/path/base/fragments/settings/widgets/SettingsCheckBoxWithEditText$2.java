/*
 * Clicking the text field of a SettingsCheckBoxWithEditText checks its box if it is unchecked; the
 * box's change listener then saves the value and enables the field.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

class SettingsCheckBoxWithEditText$2 implements android.view.View.OnClickListener {
    final SettingsCheckBoxWithEditText item;

    SettingsCheckBoxWithEditText$2(SettingsCheckBoxWithEditText item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!item.checkBox.isChecked())
            item.checkBox.setChecked(true);
    }
}
