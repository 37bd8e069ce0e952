/*
 * Builds an owner-namespace GET asking for a node's subscription list, sends it synchronously over
 * the given connection, and returns the raw reply packet for the caller to parse.
 */
package com.path.messaging.patch;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PubSubElementType;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.jivesoftware.smackx.pubsub.packet.SyncPacketSend;

public class OwnerSubscriptionsPacket {

    /**
     * Asks pubsub.<service>, in the owner namespace, for every subscription on nodeId. Blocks
     * until SyncPacketSend returns the reply or throws XMPPException.
     */
    public static Packet getAllSubscriptions(XMPPConnection xmppConnection, String nodeId) throws XMPPException {
        // For service "example.com" the target is "pubsub.example.com".
        String to = "pubsub." + xmppConnection.getServiceName();
        // The packet shape comes from UserNodeSettingsPacket.createPubsubPacket, the same helper
        // NodeConfigFormPacket uses, here carrying a SUBSCRIPTIONS NodeExtension for nodeId.
        PubSub pubSub = UserNodeSettingsPacket.createPubsubPacket(to, IQ.Type.GET, new NodeExtension(PubSubElementType.SUBSCRIPTIONS, nodeId),
                PubSubNamespace.OWNER);
        return SyncPacketSend.getReply(xmppConnection, pubSub);
    }
}
