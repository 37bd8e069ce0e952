/*
 * After every edit, including text set in code, passes the full text of a
 * SettingsCheckBoxWithEditText's field to its onTextChanged.
 */
package com.path.base.fragments.settings.widgets;

import android.text.Editable;

import com.path.base.util.AbstractTextWatcher;

class SettingsCheckBoxWithEditText$3 extends AbstractTextWatcher {
    final SettingsCheckBoxWithEditText item;

    SettingsCheckBoxWithEditText$3(SettingsCheckBoxWithEditText item) {
        super();
        this.item = item;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        item.onTextChanged(editable.toString());
    }
}
