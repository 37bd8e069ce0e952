/*
 * Saves each change to the checked state of a SettingsCheckBoxWithEditText and enables its text
 * field only while the box is checked.
 */
package com.path.base.fragments.settings.widgets;

import android.widget.CompoundButton;

class SettingsCheckBoxWithEditText$1 implements
        android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingsCheckBoxWithEditText item;

    SettingsCheckBoxWithEditText$1(SettingsCheckBoxWithEditText item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
            item.saveChecked(Boolean.valueOf(checked));
            // This also fires when setChecked changes the box in code, so showing a different
            // value saves it too.
            item.editText.setEnabled(checked);
        }
}
