/*
 * Checkbox with a text field for a store catalog override in BuildPrefs. A non-blank stored
 * catalog shows as checked and fills the field. Typing saves the text only while the box is
 * selected, and unchecking clears the stored catalog.
 */
package com.path.activities.test;

import android.widget.EditText;

import com.path.base.fragments.settings.widgets.SettingsCheckBoxWithEditText;
import com.path.base.prefs.BuildPrefs;

import org.apache.commons.lang3.StringUtils;

class
DebugActivity$StoreSettings$1
extends SettingsCheckBoxWithEditText {
    final DebugActivity$StoreSettings owner;

    DebugActivity$StoreSettings$1(DebugActivity$StoreSettings owner) {
        this.owner = owner;
    }

    @Override
    protected Object getValue() {
        return this.loadValue();
    }

    @Override
    protected void setValue(Object object) {
        this.applyValue((Boolean)object);
    }

    @Override
    protected void onTextChanged(String text) {
        // While not selected, each edit stores null, so text typed into an unchecked row is not
        // kept.
        BuildPrefs.setStoreCatalog(!super.isSelected() ? null : text);
    }

    @Override
    public int getTitleResId() {
        return 2131231072;
    }

    /**
     * Checking the box stores nothing by itself, and a catalog is saved only by the next text
     * change. TRUE and null leave the preference as it is.
     */
    protected void applyValue(Boolean use_catalog) {
        if (Boolean.FALSE.equals(use_catalog)) {
            BuildPrefs.setStoreCatalog(null);
        }
    }

    protected Boolean loadValue() {
        // Null, empty or whitespace-only values count as unchecked; for example, " " gives false.
        return StringUtils.isNotBlank(BuildPrefs.getStoreCatalog());
    }

    @Override
    public void onEditTextCreated(EditText edit_text) {
        String catalog = BuildPrefs.getStoreCatalog();
        // A blank stored value leaves the field as the widget created it.
        if (StringUtils.isNotBlank(catalog)) {
            this.setText(catalog);
        }
    }
}
