/*
 * Static helpers that build pubsub IQ packets for one fixed service, send them, and unpack the
 * reply extensions. Publishing and multi-node fetches wait with a 15000 ms timeout. Single-node
 * fetches and subscription listing use the SyncPacketSend overload without a timeout argument.
 * Item fetches wrap PathGetItemsRequest, which carries a limit and before/since paging bounds.
 */
package org.jivesoftware.smackx.pubsub;

import com.path.common.util.Ln;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messaging.patch.PathGetItemsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.jivesoftware.smackx.pubsub.packet.SyncPacketSend;

public class LeafNodeHelper {

    /**
     * Publishes one item with an IQ SET and blocks up to 15000 ms for the reply, which is returned
     * unparsed.
     */
    public static <T extends Item> Packet send(Connection con, String nodeId, T item) throws XMPPException{
        // Construct the packet to send
        PubSub packet = createPubsubPacket(IQ.Type.SET, new PublishItem(nodeId, item));

        // Send the publish request

        return SyncPacketSend.getReply(con, packet, 15000L);

    }
    protected static PubSub createPubsubPacket(IQ.Type type, PacketExtension ext) {
        return createPubsubPacket(type, ext, null);
    }

    protected static PubSub createPubsubPacket(IQ.Type type, PacketExtension ext, PubSubNamespace ns) {
       // Every packet goes to the same fixed pubsub service name. The two-argument overload passes
       // a null namespace.
       return PubSubManager.createPubsubPacket("pubsub.messaging.chat.example", type, ext, ns);
    }
    
    /**
     * Fetches at most maxItems items from one node, bounded by the before and since markers, and
     * throws if the reply carries no items element.
     */
    public static <T extends Item> List<T> getItems(Connection connection, String nodeId, int maxItems, String before, String since) throws XMPPException {
        GetItemsRequest req = new PathGetItemsRequest(nodeId, maxItems, before, since);
        PubSub request = createPubsubPacket(IQ.Type.GET, req);
        PubSub result = (PubSub)SyncPacketSend.getReply(connection, request);
        ItemsExtension itemsElem = (ItemsExtension)result.getExtension(PubSubElementType.ITEMS);
        if (itemsElem == null) {
            throw new XMPPException("cannot find items element in get items response");
        }
        // The cast through a raw List is unchecked. The caller's T must match the item type the
        // parser produced, or a ClassCastException appears later at use.
        return (List<T>)(List)itemsElem.getItems();
    }

    /**
     * Builds one GET per request param and sends them all together. The result is keyed by the
     * node name found in each reply, not by the request. An empty param list yields an empty map.
     */
    public static <T extends PacketExtension> Map<String, List<T>> getItemsForNodes(Connection connection, MultiGetMessagesRequest request) throws XMPPException {
        List<Packet> packets = new ArrayList<Packet>(request.getParamList().size());
        for (MultiGetMessagesRequest.Params params : request.getParamList()) {
            GetItemsRequest req = new PathGetItemsRequest(params.getNodeId(), params.getLimit(), params.getBefore(), params.getSince());
            packets.add(createPubsubPacket(IQ.Type.GET, req));
        }

        // Waits up to 15000 ms for each reply. Once too many waits time out, this throws
        // XMPPException, so partial results are lost.
        Map<Packet, Packet> replies = SyncMultiPacketSend.getReply(connection, packets, 15000L);
        Map<String, List<T>> resultMap = new HashMap<String, List<T>>();
        // Nodes whose reply never arrived, was not a PubSub packet, or had no items element are
        // simply absent from the map.
        for (Packet reply : replies.values()) {
            if (!(reply instanceof PubSub)) {
                Ln.e("unexpected response to get history request, skipping");
                continue;
            }
            PubSub pubsub = (PubSub)reply;
            ItemsExtension itemsElem = (ItemsExtension)pubsub.getExtension(PubSubElementType.ITEMS);
            if(itemsElem == null) {
                Ln.e("cannot find items element in conversation history request");
                continue;
            }
            // If two replies name the same node, the one iterated later overwrites the earlier
            // list.
            resultMap.put(itemsElem.getNode(), (List<T>)(List)itemsElem.getItems());
        }
        return resultMap;
    }

    public static List<Subscription> getSubscriptions(Connection connection, boolean withPlacesNodes) throws XMPPException {
        Packet reply = SyncPacketSend.getReply(connection, createPubsubPacket(IQ.Type.GET, new PathSubscriptionsExtension(withPlacesNodes)));
        // The extension is looked up by the subscriptions element name and the pubsub namespace
        // together.
        SubscriptionsExtension subElem = (SubscriptionsExtension)reply.getExtension(
                PubSubElementType.SUBSCRIPTIONS.getElementName(), PubSubElementType.SUBSCRIPTIONS.getNamespace().getXmlns());
        return subElem.getSubscriptions();
    }

    /**
     * A subscriptions request that can also ask for places nodes.
     */
    private static class PathSubscriptionsExtension extends NodeExtension {
        private boolean withPlacesNodes = false;
        public PathSubscriptionsExtension(boolean withPlacesNodes) {
            super(PubSubElementType.SUBSCRIPTIONS);
            this.withPlacesNodes = withPlacesNodes;
        }
        @Override
        public String toXML() {
            // Writes a self-closing element with no node attribute. For example, with the flag set
            // it gives <name places="1" />, and without it just <name />.
            return new StringBuilder().append('<').append(getElementName()).
                    append(withPlacesNodes ? " places=\"1\"" : "").append(" />").toString();
        }
    }
}
