/*
 * Reports the outcome of creating a place on the application bus, holding the created place and
 * any error thrown.
 */
package com.path.base.events.place;

import com.path.base.events.ApplicationBusEvent;
import com.path.server.path.model2.FoursquarePlace;

public class PlaceCreatedEvent extends ApplicationBusEvent {
    private final FoursquarePlace place;
    private final Throwable error;

    public PlaceCreatedEvent(FoursquarePlace place, Throwable error) {
        this.place = place;
        this.error = error;
    }

    public FoursquarePlace getPlace() {
        return place;
    }
}
