/*
 * Store section with one catalog row, created at field initialization with this section as owner.
 * updateUI makes the row re-read whether a catalog is stored.
 */
package com.path.activities.test;

import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.common.util.guava.Lists;

import java.util.List;

class DebugActivity$StoreSettings {
    private final List<? extends SettingsSectionItemObserver> items = Lists.newArrayList(new DebugActivity$StoreSettings$1[]{new DebugActivity$StoreSettings$1(this)});

    public List<? extends SettingsSectionItemObserver> getItems() {
        return this.items;
    }

    public void updateUI() {
        for (SettingsSectionItemObserver item : this.items) {
            item.notifyDataSetChanged();
        }
    }

}
