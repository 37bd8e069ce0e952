/*
 * Carries the single user that was added, set at construction.
 */
package com.path.events.user;

import com.path.server.path.model2.User;

public class UserAddedEvent {
    private final User user;

    public UserAddedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return this.user;
    }
}
