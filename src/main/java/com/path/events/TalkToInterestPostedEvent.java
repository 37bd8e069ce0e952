/*
 * Event that carries whether a "talk to" interest request succeeded.
 */
package com.path.events;

public class TalkToInterestPostedEvent {

    private boolean success;

    public TalkToInterestPostedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
