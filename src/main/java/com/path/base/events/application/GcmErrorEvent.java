/*
 * Carries an error message and, as an ApplicationBusEvent, can post itself to the application bus.
 */
package com.path.base.events.application;

import com.path.base.events.ApplicationBusEvent;

public class GcmErrorEvent extends ApplicationBusEvent {
    private String message;

    public GcmErrorEvent(String message) {
        super();
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
