/*
 * Host checkbox for HostConfig.MESSAGING_HOST. The base class does all reading and writing, and
 * this subclass only supplies which host it stands for and its title resource.
 */
package com.path.activities.test;

import com.path.base.config.HostConfig;

class
DebugActivity$MessagingEndpointSettings$1
extends DebugActivity$MessagingEndpointSettings$MessagingHostConfigCheckbox {
    final DebugActivity$MessagingEndpointSettings owner;

    DebugActivity$MessagingEndpointSettings$1(DebugActivity$MessagingEndpointSettings owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected HostConfig getHostConfig() {
        // loadValue compares this host with the stored one to decide whether the box shows as
        // checked.
        return HostConfig.MESSAGING_HOST;
    }

    @Override
    public int getTitleResId() {
        return 2131231053;
    }
}
