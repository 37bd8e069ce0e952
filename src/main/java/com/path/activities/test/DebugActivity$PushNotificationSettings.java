/*
 * Push-notification section with a single row, created at field initialization with this section
 * as owner. getItems hands the list to the settings UI, and updateUI asks the row to refresh.
 */
package com.path.activities.test;

import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.common.util.guava.Lists;

import java.util.List;

class DebugActivity$PushNotificationSettings {
    private final List<? extends SettingsSectionItemObserver> items = Lists.newArrayList(new DebugActivity$PushNotificationSettings$1[]{new DebugActivity$PushNotificationSettings$1(this)});

    public List<? extends SettingsSectionItemObserver> getItems() {
        return this.items;
    }

    public void updateUI() {
        for (SettingsSectionItemObserver item : this.items) {
            item.notifyDataSetChanged();
        }
    }

}
