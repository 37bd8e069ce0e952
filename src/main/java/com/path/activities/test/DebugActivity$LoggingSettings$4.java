/*
 * Clickable row that opens LogActivity, using the owning section's activity both as the Intent's
 * context and to start it.
 */
package com.path.activities.test;

import android.content.Intent;

import com.path.base.fragments.settings.widgets.SettingsClickable;

class
DebugActivity$LoggingSettings$4
extends SettingsClickable {
    final DebugActivity$LoggingSettings owner;

    DebugActivity$LoggingSettings$4(DebugActivity$LoggingSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        // Relies on owner.activity, which the LoggingSettings constructor sets before it builds
        // this row.
        owner.activity.startActivity(new Intent(owner.activity, LogActivity.class));
    }

    @Override
    public int getTitleResId() {
        return 2131231041;
    }
}
