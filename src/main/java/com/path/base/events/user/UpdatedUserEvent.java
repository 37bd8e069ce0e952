/*
 * User event that adds a success flag to the user and event type kept by UserEvent.
 */
package com.path.base.events.user;

import com.path.server.path.model2.User;

public class UpdatedUserEvent extends UserEvent {

    private boolean successful;

    public UpdatedUserEvent(User user, UserEvent$Type type, boolean success) {
        super(user, type);
        this.successful = success;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
