/*
 * Event carrying updated settings. getSettings casts to whatever BaseSettings subtype the caller
 * expects, so a wrong type fails with ClassCastException at the caller's assignment.
 */
package com.path.base.events.user;

import com.path.server.path.response2.BaseSettingsResponse;

public class SettingsUpdatedEvent {
    BaseSettingsResponse.BaseSettings settings;

    public SettingsUpdatedEvent(BaseSettingsResponse.BaseSettings settings) {
        this.settings = settings;
    }

    public <T extends BaseSettingsResponse.BaseSettings> T getSettings() {
        return (T) settings;
    }
}
