/*
 * Reports a typing change for a jabber id and carries a raw int state beside the typing flag; both
 * are set once and read back.
 */
package com.path.events.messaging;

public class TypingStateChangedEvent {
    private String jabberId;
    private int state;
    private boolean typing;

    public TypingStateChangedEvent(int state, String jabberId, boolean typing) {
        this.state = state;
        this.jabberId = jabberId;
        this.typing = typing;
    }

    public int getState() {
        return this.state;
    }

    public String getJabberId() {
        return this.jabberId;
    }

    public boolean isTyping() {
        return this.typing;
    }
}
