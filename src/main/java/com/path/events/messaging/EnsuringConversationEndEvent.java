package com.path.events.messaging;

/**
 * Carries the id of the conversation node being ensured on the server.
 */
public class EnsuringConversationEndEvent {
    private final String nodeId;

    public EnsuringConversationEndEvent(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
