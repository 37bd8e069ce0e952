/*
 * Holds the three messaging host checkboxes, each created in the field initializer with this
 * section as owner. The checkboxes call updateUI after a change, and it re-notifies every row so
 * the others show the new selection.
 */
package com.path.activities.test;

import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.common.util.guava.Lists;

import java.util.List;

class DebugActivity$MessagingEndpointSettings {
    private List<? extends SettingsSectionItemObserver> items = Lists.newArrayList(new DebugActivity$MessagingEndpointSettings$MessagingHostConfigCheckbox[]{new DebugActivity$MessagingEndpointSettings$1(this),
            new DebugActivity$MessagingEndpointSettings$2(this), new DebugActivity$MessagingEndpointSettings$3(this)});

    public List<? extends SettingsSectionItemObserver> getItems() {
        return this.items;
    }

    public void updateUI() {
        // Notifying every row, not just the changed one, is what unchecks the host that was
        // selected before.
        for (SettingsSectionItemObserver item : this.getItems()) {
            item.notifyDataSetChanged();
        }
    }

}
