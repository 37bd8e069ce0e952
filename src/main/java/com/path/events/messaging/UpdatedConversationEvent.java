/*
 * Tells listeners that a conversation, given by its id, changed, and uses an UpdateType to name
 * the kind of change, such as cleared history or a sync with the server.
 */
package com.path.events.messaging;

public class UpdatedConversationEvent {
    long conversationId;
    UpdatedConversationEvent$UpdateType updateType;

    public UpdatedConversationEvent(UpdatedConversationEvent$UpdateType updateType, long conversationId) {
        this.conversationId = conversationId;
        this.updateType = updateType;
    }

    public UpdatedConversationEvent$UpdateType getUpdateType() {
        return this.updateType;
    }

    public long getConversationId() {
        return this.conversationId;
    }

}
