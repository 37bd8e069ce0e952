/*
 * Carries a fetched place, exposing it both directly and through the generic
 * FetchedMessageableEvent view.
 */
package com.path.base.events.place;

import com.path.base.events.messageable.FetchedMessageableEvent;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;

public class FetchedPlaceEvent implements FetchedMessageableEvent {
    FoursquarePlace place;

    /**
     * Goes through requirePlace, which only returns the stored place, so this returns null if the
     * place given was null.
     */
    @Override
    public Messageable getMessageable() {
        return requirePlace();
    }

    public FetchedPlaceEvent(FoursquarePlace place) {
        this.place = place;
    }

    public FoursquarePlace getPlace() {
        return place;
    }

    public FoursquarePlace requirePlace() {
        return getPlace();
    }
}
