/*
 * Carries a single all flag, set at construction and read back.
 */
package com.path.events.messaging;

public class FetchAllConversationsEvent {
    private boolean all;

    public FetchAllConversationsEvent(boolean all) {
        this.all = all;
    }

    public boolean isAll() {
        return this.all;
    }
}
