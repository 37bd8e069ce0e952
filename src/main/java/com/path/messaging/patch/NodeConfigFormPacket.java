/*
 * Supports reading a pubsub node's owner configuration. One method builds the GET request in the
 * owner namespace, addressed to the pubsub service of the connection's domain. The other pulls the
 * configure form out of the reply. Sending the request and waiting for the reply are left to the
 * caller.
 */
package com.path.messaging.patch;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.pubsub.ConfigureForm;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PubSubElementType;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.jivesoftware.smackx.pubsub.util.NodeUtils;

public class NodeConfigFormPacket {

    public static PubSub createNodeOwnerConfigPacket(XMPPConnection connection, String nodeId) {
        // The service address is the "pubsub." subdomain of the connected server, the same rule
        // that UserNodeSettingsPacket uses.
        String to = "pubsub." + connection.getServiceName();
        return UserNodeSettingsPacket.createPubsubPacket(to, IQ.Type.GET,
                new NodeExtension(PubSubElementType.CONFIGURE_OWNER, nodeId),
                PubSubNamespace.OWNER);
    }

    public static ConfigureForm extractConfigFromReply(Packet reply) {
        return NodeUtils.getFormFromPacket(reply, PubSubElementType.CONFIGURE_OWNER);
    }

}
