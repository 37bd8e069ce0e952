/*
 * Base for the mutually exclusive host checkboxes. Each subclass names one HostConfig, and the box
 * reads as checked when that host equals the stored messaging host. Checking it stores that host,
 * and after any change the owning section refreshes all rows, so only one stays checked.
 */
package com.path.activities.test;

import com.path.base.config.HostConfig;
import com.path.base.fragments.settings.widgets.SettingsCheckBox;
import com.path.base.prefs.BuildPrefs;

abstract class DebugActivity$MessagingEndpointSettings$MessagingHostConfigCheckbox
extends SettingsCheckBox {
    final DebugActivity$MessagingEndpointSettings owner;

    DebugActivity$MessagingEndpointSettings$MessagingHostConfigCheckbox(DebugActivity$MessagingEndpointSettings owner) {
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

    protected abstract HostConfig getHostConfig();

    protected final void applyValue(Boolean logging_enabled) {
        // Unchecking the selected host is ignored, because the outer test fails only when this box
        // is checked and the new value is FALSE. A TRUE value then stores this host and raises
        // DebugActivity.hostConfigChanged. For example, if the user unchecks the selected box,
        // nothing is stored and updateUI redraws it as checked.
        if ((!Boolean.TRUE.equals(this.loadValue())) || (!Boolean.FALSE.equals(logging_enabled))) {
            if (Boolean.TRUE.equals(logging_enabled)) {
                DebugActivity.hostConfigChanged = true;
                BuildPrefs.setMsgHostConfig(this.getHostConfig());
            }
        }
        // refresh all host checkboxes so only the selected one stays checked
        owner.updateUI();
    }

    protected Boolean loadValue() {
        HostConfig host_config = this.getHostConfig();
        // A null host from a subclass gives false, so it is never shown as selected.
        return host_config != null && host_config.equals(BuildPrefs.getMsgHostConfig());
    }
}
