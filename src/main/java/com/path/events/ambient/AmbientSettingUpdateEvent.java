/*
 * Pairs an ambient type with whether it is now enabled; both values are set once in the
 * constructor and are only read afterward.
 */
package com.path.events.ambient;

import com.path.messagebase.extensions.presence.AmbientType;

public class AmbientSettingUpdateEvent {
    private AmbientType ambientType;
    private boolean enabled;

    public AmbientSettingUpdateEvent(AmbientType ambientType, boolean enabled) {
        this.ambientType = ambientType;
        this.enabled = enabled;
    }

    public AmbientType getAmbientType() {
        return this.ambientType;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
