/*
 * Checkbox row for the show-FPS flag in BuildPrefs. Reads go through loadValue and writes through
 * applyValue, and nothing else is refreshed when it changes.
 */
package com.path.activities.test;

import com.path.base.fragments.settings.widgets.SettingsCheckBox;
import com.path.base.prefs.BuildPrefs;

class
DebugActivity$LoggingSettings$3
extends SettingsCheckBox {
    final DebugActivity$LoggingSettings owner;

    DebugActivity$LoggingSettings$3(DebugActivity$LoggingSettings owner) {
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
        return 2131231047;
    }

    protected void applyValue(Boolean show_fps_enabled) {
        // Only Boolean.TRUE enables the flag; null and FALSE both disable it.
        BuildPrefs.setShowFpsEnabled(Boolean.TRUE.equals(show_fps_enabled));
    }

    protected Boolean loadValue() {
        return BuildPrefs.isShowFpsEnabled();
    }
}
