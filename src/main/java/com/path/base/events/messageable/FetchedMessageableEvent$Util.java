/*
 * Builds the typed fetched event for a Messageable by switching on its type: users become
 * FetchedUserEvent and places become FetchedPlaceEvent.
 */
package com.path.base.events.messageable;

import com.path.base.events.place.FetchedPlaceEvent;
import com.path.base.events.user.FetchedUserEvent;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;

public final class FetchedMessageableEvent$Util {

    private FetchedMessageableEvent$Util() {
        // Prevent instantiation
    }

    public static FetchedMessageableEvent create(Messageable messageable) {
        FetchedMessageableEvent result;
        switch (messageable.getType()){
            case USER:
                // The cast assumes a USER-typed messageable is a User; any other class throws
                // ClassCastException.
                result = new FetchedUserEvent((User) messageable);
                break;
            case PLACE:
                result = new FetchedPlaceEvent((FoursquarePlace) messageable);
                break;
            // Any other type yields null, so callers must check before posting; a null messageable
            // throws before the switch.
            default:
                result = null;
                break;
        }
        return result;
    }
}
