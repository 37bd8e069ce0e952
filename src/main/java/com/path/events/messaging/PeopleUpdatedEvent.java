/*
 * Reports, through one flag, whether an update of people succeeded.
 */
package com.path.events.messaging;

public class PeopleUpdatedEvent {
    boolean successful;

    public PeopleUpdatedEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return this.successful;
    }
}
