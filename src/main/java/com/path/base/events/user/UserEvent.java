/*
 * Abstract base for user events, pairing the affected user with the kind of action; both are set
 * once and read through getters.
 */
package com.path.base.events.user;

import com.path.server.path.model2.User;

public abstract class UserEvent {

    private UserEvent$Type type;
    private User user;

    public UserEvent(User user, UserEvent$Type type) {
        this.type = type;
        this.user = user;
    }

    public UserEvent$Type getType() {
        return type;
    }

    public User getUser() {
        return user;
    }
}
