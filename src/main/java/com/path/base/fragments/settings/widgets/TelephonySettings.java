/*
 * Binds a checkbox-with-text row to one BuildPrefs telephony setting: the box reads as checked
 * when the setting has a value, typing stores the text, and unchecking clears it.
 */
package com.path.base.fragments.settings.widgets;

import android.widget.EditText;

import com.path.base.prefs.BuildPrefs;
import com.path.base.prefs.BuildPrefs$TELEPHONY_SET;

import org.apache.commons.lang3.StringUtils;

public class TelephonySettings extends SettingsCheckBoxWithEditText {
    final BuildPrefs$TELEPHONY_SET setting;

    public TelephonySettings(BuildPrefs$TELEPHONY_SET setting) {
        this.setting = setting;
    }

    @Override
    protected void onTextChanged(String value) {
        // Blank or whitespace-only text is stored as null, which getValue then reads as unchecked.
        BuildPrefs.setValue(setting, StringUtils.isBlank(value)?null:value);
    }

    @Override
    public int getTitleResId() {
        return setting.descResource;
    }

    @Override
    protected void saveChecked(Boolean value) {
        super.saveChecked(value);
        // Boolean.FALSE.equals also handles a null value, which leaves the setting untouched.
        if (Boolean.FALSE.equals(value)) {
            BuildPrefs.setValue(setting, null);
        }
    }

    @Override
    public void onEditTextCreated(EditText editText) {
        // Pre-fills the field with the stored value; with nothing stored the field keeps its
        // current text.
        String existingValue = BuildPrefs.getValue(setting);
        if (existingValue != null) {
            setText(existingValue);
        }
    }

    @Override
    protected Object getValue() {
        return BuildPrefs.getValue(setting) != null;
    }
}
