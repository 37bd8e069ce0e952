/*
 * Sends a click on a SettingsClickable row to the item's abstract onClick, which subclasses
 * implement.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

class SettingsClickable$1 implements android.view.View.OnClickListener {
    final SettingsClickable item;

    SettingsClickable$1(SettingsClickable item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onClick();
    }
}
