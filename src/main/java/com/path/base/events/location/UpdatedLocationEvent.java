package com.path.base.events.location;

import android.location.Location;

/**
 * Posted when a new device location is known.
 */
public class UpdatedLocationEvent {
    private final Location location;

    public UpdatedLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
