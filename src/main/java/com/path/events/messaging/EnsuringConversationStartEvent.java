package com.path.events.messaging;

/**
 * Carries the id of the conversation node being ensured on the server.
 */
public class EnsuringConversationStartEvent {
    private final String nodeId;

    public EnsuringConversationStartEvent(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
