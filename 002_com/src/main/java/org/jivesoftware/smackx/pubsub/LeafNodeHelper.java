/*
 * Builds pub-sub IQ packets and exchanges them synchronously over a Smack Connection. It can
 * publish one item to a node, fetch a page of items from one node, or fetch pages from several
 * nodes in one batch. Every packet is built through createPubsubPacket. A reply with no items
 * element is logged and treated as empty or skipped instead of failing the call.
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
    public static <T extends Item> Packet send(Connection con, String nodeId, T item) throws XMPPException {
        // Wraps the item in a publish element inside an IQ SET, then blocks until the reply
        // arrives or the 15000 ms timeout passes.
        PubSub packet = createPubsubPacket(IQ.Type.SET, new PublishItem(nodeId, item));
        return SyncPacketSend.getReply(con, packet, 15000L);
    }

    protected static PubSub createPubsubPacket(IQ.Type type, PacketExtension ext) {
        return createPubsubPacket(type, ext, null);
    }

    protected static PubSub createPubsubPacket(IQ.Type type, PacketExtension ext, PubSubNamespace ns) {
        // Every packet built here targets one fixed pub-sub service address; the two-argument
        // overload passes a null namespace.
        return PubSubManager.createPubsubPacket("pubsub.messaging.chatapp.example", type, ext, ns);
    }

    public static <T extends Item> List<T> getItems(Connection connection, String nodeId, int maxItems,
                                                    String before, String since) throws XMPPException {
        // PathGetItemsRequest carries the limit and the before and since bounds alongside the node
        // id.
        GetItemsRequest req = new PathGetItemsRequest(nodeId, maxItems, before, since);
        PubSub request = createPubsubPacket(IQ.Type.GET, req);
        // This call uses the getReply overload without an explicit timeout, unlike send and
        // getItemsForNodes.
        PubSub result = (PubSub) SyncPacketSend.getReply(connection, request);
        ItemsExtension itemsElem = (ItemsExtension) result.getExtension(PubSubElementType.ITEMS);
        if(itemsElem == null) {
            Ln.e("cannot find items element in get items request");
            // A reply without an items element yields an empty list after logging, not an
            // exception.
            return new ArrayList<T>();
        }
        return (List<T>)(List)itemsElem.getItems();
    }

    public static <T extends PacketExtension> Map<String, List<T>> getItemsForNodes(Connection connection,
                                                                                    MultiGetMessagesRequest request)
            throws XMPPException {
        List<Packet> packets = new ArrayList<Packet>(request.getParamList().size());
        for(MultiGetMessagesRequest.Params params : request.getParamList()) {
            GetItemsRequest req = new PathGetItemsRequest(params.getNodeId(), params.getLimit(), params.getBefore(), params.getSince());
            packets.add(createPubsubPacket(IQ.Type.GET, req));
        }
        // All requests are sent together and the replies come back in one map, rather than one
        // round trip per node.
        Map<Packet, Packet> replies = SyncMultiPacketSend.getReply(connection, packets, 15000L);
        Map<String, List<T>> resultMap = new HashMap<String, List<T>>();
        for(Packet reply : replies.values()) {
            if(!(reply instanceof PubSub)) {
                Ln.e("unexpected response to get history request, skipping");
                continue;
            }
            PubSub pubsub = (PubSub) reply;
            ItemsExtension itemsElem = (ItemsExtension) pubsub.getExtension(PubSubElementType.ITEMS);
            if(itemsElem == null) {
                Ln.e("cannot find items element in conversation history request");
                continue;
            }
            // Results are keyed by the node named in each reply's items element. A node whose
            // reply was skipped is therefore absent from the map, and when two replies name the
            // same node only the later one is kept.
            resultMap.put(itemsElem.getNode(), (List<T>)itemsElem.getItems());
        }
        return resultMap;
    }
}
