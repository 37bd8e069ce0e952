/*
 * Status section that owns one adapter of AmbientType values and shares it between its two dialog
 * rows. The adapter is built before the rows, and unlike the other sections this one has no
 * updateUI method.
 */
package com.path.activities.test;

import android.widget.ListAdapter;

import com.path.base.fragments.settings.widgets.SettingsClickable;
import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.common.util.guava.Lists;

import java.util.List;

class DebugActivity$StatusSettings {
    final DebugActivity activity;
    /**
     * Used by both rows to fill their dialogs and by their listeners to map a clicked position
     * back to an AmbientType.
     */
    final ListAdapter adapter;
    private final List<? extends SettingsSectionItemObserver> items;

    DebugActivity$StatusSettings(DebugActivity activity) {
        this.activity = activity;
        this.adapter = new DebugActivity$StatusSettings$1(this);
        this.items = Lists.newArrayList(new SettingsClickable[]{new DebugActivity$StatusSettings$2(this),
                new DebugActivity$StatusSettings$3(this)});
    }

    public List<? extends SettingsSectionItemObserver> getItems() {
        return this.items;
    }

}
