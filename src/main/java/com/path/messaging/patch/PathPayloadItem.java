package com.path.messaging.patch;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;

/**
 * Payload item that also tells whether it reached the client delayed.
 */
public class PathPayloadItem<E extends PacketExtension> extends PayloadItem<E> {
    private final Boolean delayed;

    public PathPayloadItem(String itemId, String nodeId, E payload, Boolean delayed) {
        super(itemId, nodeId, payload);
        this.delayed = delayed;
    }

    public Boolean getDelayed() {
        return delayed;
    }
}
