/*
 * Carries one activity type defined in AmbientPresenceController; the value is set in the
 * constructor and exposed through a getter.
 */
package com.path.events.ambient;

import com.path.controllers.AmbientPresenceController$ActivityType;

public class AmbientTransitActivityUpdatedEvent {
    private AmbientPresenceController$ActivityType activityType;

    public AmbientTransitActivityUpdatedEvent(AmbientPresenceController$ActivityType activityType) {
        this.activityType = activityType;
    }

    public AmbientPresenceController$ActivityType getActivityType() {
        return this.activityType;
    }
}
