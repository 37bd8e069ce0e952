/*
 * Event for a fetched user that also meets the messageable-event contract, so getMessageable,
 * getUser and getCurrentUser all return the same user.
 */
package com.path.base.events.user;

import com.path.base.events.messageable.FetchedMessageableEvent;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;

public class FetchedUserEvent implements FetchedMessageableEvent {

    private User user;

    @Override
    public Messageable getMessageable() {
        return getCurrentUser();
    }

    public FetchedUserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public User getCurrentUser() {
        return getUser();
    }
}
