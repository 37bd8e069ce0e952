/*
 * Represents one incoming pubsub publish element, whose type the constructor fixes to PUBLISH. The
 * single item is set after construction, so getItem returns null until setItem runs.
 */
package com.path.messaging.patch;

import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PubSubElementType;

/**
 * An incoming publish element with the item it carries.
 */
public class PublishExtension extends NodeExtension {
    private PathIncomingItem item;

    public PublishExtension() {
        super(PubSubElementType.PUBLISH);
    }

    public PathIncomingItem getItem() {
        return item;
    }

    public void setItem(PathIncomingItem item) {
        this.item = item;
    }
}
