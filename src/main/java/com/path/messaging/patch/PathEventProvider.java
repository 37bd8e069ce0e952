/*
 * Parses pubsub event extensions by wrapping the first child extension. When that child's element
 * name matches an EventElementType constant, the result is a standard EventElement; otherwise it
 * is a PathEventElement, so unknown event kinds still yield an extension.
 */
package com.path.messaging.patch;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.EventElementType;
import org.jivesoftware.smackx.pubsub.NodeExtension;

public class PathEventProvider extends EmbeddedExtensionProvider {
    protected PacketExtension createReturnExtension(String currentElement, String currentNamespace, Map<String, String> attMap, List<? extends PacketExtension> content) {
        PacketExtension eventElement;
        // The content list must be non-empty and its first item a NodeExtension. An empty list
        // throws IndexOutOfBoundsException, and any other type throws ClassCastException.
        String elementName = content.get(0).getElementName();
        try {
            // valueOf needs the exact constant spelling, including case; any mismatch throws
            // IllegalArgumentException and goes to the catch.
            eventElement = new EventElement(EventElementType.valueOf(elementName), (NodeExtension) content.get(0));
        } catch (IllegalArgumentException e) {
            eventElement = new PathEventElement(elementName, (NodeExtension) content.get(0));
        }
        return eventElement;
    }
}
