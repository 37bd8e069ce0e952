/*
 * Turns a parsed publish element into a PublishExtension holding its incoming items, for
 * EmbeddedExtensionProvider, which passes in the element's already parsed children.
 */
package com.path.messaging.patch;

import com.path.common.util.Ln;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.provider.EmbeddedExtensionProvider;

public class PublishProvider extends EmbeddedExtensionProvider {
    protected PacketExtension createReturnExtension(String currentElement, String currentNamespace, Map<String, String> attributeMap, List<? extends PacketExtension> content) {
        // Element name and namespace are only logged through Ln.d and do not affect the result.
        Ln.d(currentElement);
        Ln.d(currentNamespace);
        // Null or empty content gives an empty PublishExtension. Only PathIncomingItem children
        // are passed to setItem, in document order.
        PublishExtension publish = new PublishExtension();
        if (content != null) {
            for (PacketExtension ext : content) {
                if (ext instanceof PathIncomingItem) {
                    publish.setItem((PathIncomingItem) ext);
                }
            }
        }
        // Never returns null, even when no item is found.
        return publish;
    }
}
