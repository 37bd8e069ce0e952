package com.path.messaging.patch;

import org.jivesoftware.smackx.pubsub.Item;

/**
 * An item inside an incoming publish element.
 */
public class PathIncomingItem extends Item {
    public PathIncomingItem(String itemId, String nodeId) {
        super(itemId, nodeId);
    }
}
