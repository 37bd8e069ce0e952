/*
 * Holds a pubsub event whose child the stock event types do not cover, keeping the child's element
 * name beside the parsed node extension. It reports the pubsub event namespace, exposes the child
 * as its single embedded extension, and serialises as an event element wrapping the child's own
 * XML.
 */
package com.path.messaging.patch;

import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;

/**
 * A pubsub#event element whose child has a name that EventElementType does not know.
 */
public class PathEventElement implements EmbeddedPacketExtension {
    private final String eventName;
    private final NodeExtension event;

    public PathEventElement(String eventName, NodeExtension event) {
        this.eventName = eventName;
        this.event = event;
    }

    public String getEventName() {
        return eventName;
    }

    public NodeExtension getEvent() {
        return event;
    }

    public List<PacketExtension> getExtensions() {
        return Arrays.asList(new PacketExtension[]{event});
    }

    public String getElementName() {
        return "event";
    }

    public String getNamespace() {
        return PubSubNamespace.EVENT.getXmlns();
    }

    public String toXML() {
        // The wrapper adds no attributes, and the stored event name is not written out.
        return "<event xmlns=\"" + getNamespace() + "\">" + event.toXML() + "</event>";
    }
}
