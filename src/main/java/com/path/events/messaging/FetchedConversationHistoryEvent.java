/*
 * Reports the result of fetching a conversation's history: whether the fetch succeeded, which
 * conversation it was for, and whether more history remains. All values are fixed at construction.
 */
package com.path.events.messaging;

public class FetchedConversationHistoryEvent {
    private long conversationId;
    private boolean moreAvailable;
    private boolean successful;

    public FetchedConversationHistoryEvent(boolean successful, long conversationId, boolean moreAvailable) {
        this.successful = successful;
        this.conversationId = conversationId;
        this.moreAvailable = moreAvailable;
    }

    public boolean isSuccessful() {
        return this.successful;
    }

    public long getConversationId() {
        return this.conversationId;
    }

    public boolean isMoreAvailable() {
        return this.moreAvailable;
    }
}
