/*
 * Checkbox row bound to the response-logging flag in BuildPrefs. getValue reads it through
 * loadValue, and setValue casts the new state to Boolean and stores it through applyValue with no
 * other side effect.
 */
package com.path.activities.test;

import com.path.base.fragments.settings.widgets.SettingsCheckBox;
import com.path.base.prefs.BuildPrefs;

class
DebugActivity$LoggingSettings$2
extends SettingsCheckBox {
    final DebugActivity$LoggingSettings owner;

    DebugActivity$LoggingSettings$2(DebugActivity$LoggingSettings owner) {
        this.owner = owner;
    }

    @Override
    protected Object getValue() {
        return this.loadValue();
    }

    @Override
    protected void setValue(Object object) {
        // The cast needs the widget to pass a Boolean; any other type throws ClassCastException.
        this.applyValue((Boolean)object);
    }

    @Override
    public int getTitleResId() {
        return 2131231049;
    }

    /**
     * Null stores false, because Boolean.TRUE.equals(null) is false.
     */
    protected void applyValue(Boolean response_logging_enabled) {
        BuildPrefs.setResponseLoggingEnabled(Boolean.TRUE.equals(response_logging_enabled));
    }

    protected Boolean loadValue() {
        return BuildPrefs.isResponseLoggingEnabled();
    }
}
