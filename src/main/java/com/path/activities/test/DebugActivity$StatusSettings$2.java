/*
 * Clickable row that opens an AlertDialog listing every AmbientType from the section's adapter. A
 * pick goes to the listener that sends the chosen status with filled-in sample fields.
 */
package com.path.activities.test;

import android.app.AlertDialog;

import com.path.base.fragments.settings.widgets.SettingsClickable;

class
DebugActivity$StatusSettings$2
extends SettingsClickable {
    final DebugActivity$StatusSettings owner;

    DebugActivity$StatusSettings$2(DebugActivity$StatusSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        new AlertDialog.Builder(owner.activity).setAdapter(owner.adapter, new DebugActivity$StatusSettings$2$1(this)).show();
    }

    @Override
    public int getTitleResId() {
        return 2131231069;
    }
}
