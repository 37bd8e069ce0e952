/*
 * Parses pubsub form-node elements. When the element has content, it delegates to the standard
 * FormNodeProvider. When it has none, it builds a FormNode around an empty "cancel" data form, so
 * an element with no form child still yields a FormNode.
 */
package com.path.messaging.patch;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.pubsub.FormNode;
import org.jivesoftware.smackx.pubsub.FormNodeType;
import org.jivesoftware.smackx.pubsub.provider.FormNodeProvider;

public class SafeFormNodeProvider extends FormNodeProvider {

    @Override
    protected PacketExtension createReturnExtension(String currentElement, String currentNamespace, Map<String, String> attributeMap, List<? extends PacketExtension> content) {
        if (content.iterator().hasNext()) {
            return super.createReturnExtension(currentElement, currentNamespace, attributeMap, content);
        } else {
            DataForm dataForm = new DataForm("cancel");
            Form form = new Form(dataForm);
            // The node ID comes from the element's node attribute and is null if that attribute is
            // absent.
            return new FormNode(FormNodeType.valueOfFromElementName(currentElement, currentNamespace), attributeMap.get("node"), form);
        }
    }
}
