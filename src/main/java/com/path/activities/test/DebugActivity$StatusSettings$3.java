/*
 * Clickable row that opens a dialog over the same AmbientType adapter as the other status row. Its
 * listener sends each chosen type bare, without the sample fields.
 */
package com.path.activities.test;

import android.app.AlertDialog;

import com.path.base.fragments.settings.widgets.SettingsClickable;

class
DebugActivity$StatusSettings$3
extends SettingsClickable {
    final DebugActivity$StatusSettings owner;

    DebugActivity$StatusSettings$3(DebugActivity$StatusSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        new AlertDialog.Builder(owner.activity).setAdapter(owner.adapter, new DebugActivity$StatusSettings$3$1(this)).show();
    }

    @Override
    public int getTitleResId() {
        return 2131231070;
    }
}
