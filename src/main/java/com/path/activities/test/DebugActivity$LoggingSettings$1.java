/*
 * Checkbox row that shows and toggles the general logging flag kept in BuildPrefs. The settings
 * widget reads its state through getValue and writes through setValue, and these pass to loadValue
 * and applyValue.
 */
package com.path.activities.test;

import com.path.base.App;
import com.path.base.fragments.settings.widgets.SettingsCheckBox;
import com.path.base.prefs.BuildPrefs;

class
DebugActivity$LoggingSettings$1
extends SettingsCheckBox {
    final DebugActivity$LoggingSettings owner;

    DebugActivity$LoggingSettings$1(DebugActivity$LoggingSettings owner) {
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
    public int getTitleResId() {
        return 2131231048;
    }

    /**
     * A null or FALSE argument both store false, since only Boolean.TRUE matches. The preference
     * is written before App.updateLogging is called.
     */
    protected void applyValue(Boolean logging_enabled) {
        BuildPrefs.setLoggingEnabled(Boolean.TRUE.equals(logging_enabled));
        App.getInstance().updateLogging();
    }

    protected Boolean loadValue() {
        return BuildPrefs.isLoggingEnabled();
    }
}
