/*
 * Groups the four logging-section rows and keeps the activity that the LogActivity row needs. The
 * list is built once in the constructor, and updateUI asks every row to re-read its preference
 * through notifyDataSetChanged.
 */
package com.path.activities.test;

import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.common.util.guava.Lists;

import java.util.List;

class DebugActivity$LoggingSettings {
    /**
     * Assigned before the rows are created, so the LogActivity row can reach it through its owner
     * when clicked.
     */
    final DebugActivity activity;
    private final List<? extends SettingsSectionItemObserver> items;

    DebugActivity$LoggingSettings(DebugActivity activity) {
        this.activity = activity;
        this.items = Lists.newArrayList(new SettingsSectionItemObserver[]{new DebugActivity$LoggingSettings$1(this),
                new DebugActivity$LoggingSettings$2(this), new DebugActivity$LoggingSettings$3(this),
                new DebugActivity$LoggingSettings$4(this)});
    }

    public List<? extends SettingsSectionItemObserver> getItems() {
        return this.items;
    }

    public void updateUI() {
        for (SettingsSectionItemObserver item : this.items) {
            item.notifyDataSetChanged();
        }
    }

}
