/*
 * Carries the new unread message count as a single int.
 */
package com.path.events.messaging;

public class UnreadMessageCountChangedEvent {
    private int count;

    public UnreadMessageCountChangedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
