/*
 * Names, by numeric id, the conversation whose history fetch is under way.
 */
package com.path.events.messaging;

public class FetchingConversationHistoryEvent {
    private final long conversationId;

    public FetchingConversationHistoryEvent(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return this.conversationId;
    }
}
