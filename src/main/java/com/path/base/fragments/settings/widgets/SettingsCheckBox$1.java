/*
 * Handles clicks on a SettingsCheckBox's box and lets the item refuse the change.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

class SettingsCheckBox$1 implements android.view.View.OnClickListener {
    final SettingsCheckBox item;

    SettingsCheckBox$1(SettingsCheckBox item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox flips its state before click listeners run, so checked is the new state and
        // toggled the previous one; a refused change is undone by restoring the previous state.
        boolean checked = item.checkBox.isChecked();
        boolean toggled = !checked;

        if (item.canToggle(toggled)) {
            item.saveChecked(checked);
        } else {
            item.checkBox.setChecked(toggled);
        }
    }
}
