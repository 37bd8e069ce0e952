package com.path.base.events.user;

import com.path.server.path.model2.User;

/**
 * Posted while a change to a user is under way; {@link UpdatedUserEvent} follows when it ends.
 */
public class UpdatingUserEvent extends UserEvent {

    public UpdatingUserEvent(User user, UserEvent$Type type) {
        super(user, type);
    }
}
