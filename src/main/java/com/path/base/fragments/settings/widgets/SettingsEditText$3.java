/*
 * After every change, saves the full text of a SettingsEditText's field, which also marks the item
 * dirty.
 */
package com.path.base.fragments.settings.widgets;

import android.text.Editable;

import com.path.base.util.AbstractTextWatcher;

class SettingsEditText$3 extends AbstractTextWatcher {
    final SettingsEditText item;

    SettingsEditText$3(SettingsEditText item) {
        super();
        this.item = item;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        item.saveText(editable.toString());
    }
}
