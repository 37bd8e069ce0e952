/*
 * Builds and sends pubsub IQs that read or write a node's custom settings through
 * PathSettingsExtension. Each request is addressed to the "pubsub." subdomain of the connection's
 * service name. getSettings and setSettings send through SyncPacketSend and block until it returns
 * the reply. createPubsubPacket is the shared builder, and NodeConfigFormPacket uses it as well.
 */
package com.path.messaging.patch;

import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.jivesoftware.smackx.pubsub.packet.SyncPacketSend;

public class UserNodeSettingsPacket {


    public static Packet getSettings(XMPPConnection xmppConnection, String nodeId) throws XMPPException {
        // The calling thread waits until the reply arrives or SyncPacketSend throws XMPPException.
        return SyncPacketSend.getReply(xmppConnection, createGetSettingsPacket(xmppConnection, nodeId));
    }

    public static PubSub createGetSettingsPacket(XMPPConnection xmppConnection, String nodeId) {
        String to = "pubsub." + xmppConnection.getServiceName();
        // The extension is built with only a node ID and an empty map, so the GET request carries
        // no setting children.
        return createPubsubPacket(to, IQ.Type.GET, new PathSettingsExtension(nodeId), PubSubNamespace.BASIC);
    }

    public static Packet setSettings(XMPPConnection xmppConnection, String nodeId, Map<String, String> settingsMap) throws XMPPException {
        String to = "pubsub." + xmppConnection.getServiceName();
        PubSub pubSub = createPubsubPacket(to, IQ.Type.SET, new PathSettingsExtension(nodeId, settingsMap),
                PubSubNamespace.BASIC);
        return SyncPacketSend.getReply(xmppConnection, pubSub);

    }

    static PubSub createPubsubPacket(String to, IQ.Type type, PacketExtension ext, PubSubNamespace ns) {
        PubSub request = new PubSub();
        request.setTo(to);
        request.setType(type);
        // With a null namespace, the request keeps whatever namespace PubSub starts with.
        if (ns != null) {
            request.setPubSubNamespace(ns);
        }
        request.addExtension(ext);
        return request;
    }

}
