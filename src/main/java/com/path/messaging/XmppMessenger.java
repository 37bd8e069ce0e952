/*
 * Wraps one Smack XMPP connection to the messaging server and uses it to publish and read pubsub
 * leaf-node items, send direct messages, presences and IQs, and manage conversation node
 * membership and per-user settings. The static block registers parsers with Smack's
 * ProviderManager, so incoming events, subscriptions, settings and ambient packets arrive as the
 * typed extensions that these methods and the listeners read. connect must succeed first, because
 * con() throws IllegalStateException while no connected connection is held. The volatile
 * connection field is replaced only inside the synchronized connect, and the accessors read it
 * once into a local. Incoming packets reach the two packet listeners attached at connect, which
 * forward them to the listeners passed to the constructor.
 */
package com.path.messaging;

import android.content.Context;

import com.path.common.util.Ln;
import com.path.messagebase.exceptions.XmppExceptionHelper;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messagebase.util.XmppUtilInterface;
import com.path.messaging.extensions.AmbientExtension;
import com.path.messaging.extensions.PathExtension;
import com.path.messaging.interceptors.AmbientPresenceListener;
import com.path.messaging.interceptors.AmbientPresencePacketListener;
import com.path.messaging.interceptors.PathPacketListener;
import com.path.messaging.interceptors.PayloadListener;
import com.path.messaging.iq.AmbientPresenceQueryIQ;
import com.path.messaging.iq.NodePingIQ;
import com.path.messaging.patch.NodeConfigFormPacket;
import com.path.messaging.patch.OwnerSubscriptionsPacket;
import com.path.messaging.patch.PathEventProvider;
import com.path.messaging.patch.PathSettingsExtension;
import com.path.messaging.patch.PathSubscription;
import com.path.messaging.patch.SafeFormNodeProvider;
import com.path.messaging.patch.UserNodeSettingsPacket;
import com.path.messaging.providers.AmbientExtensionProvider;
import com.path.messaging.providers.AmbientIQProvider;
import com.path.messaging.providers.PathExtensionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PathXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.pubsub.ConfigureForm;
import org.jivesoftware.smackx.pubsub.LeafNodeHelper;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubElementType;
import org.jivesoftware.smackx.pubsub.Subscription;
import org.jivesoftware.smackx.pubsub.SubscriptionsExtension;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.jivesoftware.smackx.pubsub.packet.SyncPacketSend;
import org.jivesoftware.smackx.pubsub.provider.SubscriptionsProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The messaging core: one XMPP connection to the messaging server, conversations as pubsub leaf
 * nodes, direct messages, node settings, node-entry pings, ambient presence and ping. Incoming
 * payloads and presences reach the listeners given at construction.
 */
public class XmppMessenger {
    /**
     * The XMPP domain; the pubsub service is pubsub.SERVICE_NAME.
     */
    public static final String SERVICE_NAME = "messaging.chat.example";

    static {
        // Registration is process-wide and runs once when the class loads, before any connection
        // exists, so every later connection parses these elements into the typed extensions used
        // below.
        ProviderManager pm = ProviderManager.getInstance();
        pm.addExtensionProvider("path", "path:message:v1", new PathExtensionProvider());
        pm.addExtensionProvider("ambient", "path:ambient", new AmbientExtensionProvider());
        pm.addIQProvider(AmbientIQProvider.ELEMENT_NAME, "path:ambient", new AmbientIQProvider());
        pm.addExtensionProvider("event", PubSubNamespace.EVENT.getXmlns(), new PathEventProvider());
        pm.addExtensionProvider("configure", PubSubNamespace.OWNER.getXmlns(), new SafeFormNodeProvider());
        pm.addExtensionProvider(PathSettingsExtension.ELEMENT_NAME, PathSettingsExtension.NAMESPACE, PathSettingsExtension.createProvider());
        pm.addExtensionProvider("subscriptions", PubSubNamespace.OWNER.getXmlns(), new SubscriptionsProvider());
        // The same provider is registered for the basic and owner pubsub namespaces, so a
        // subscription element in either namespace becomes a PathSubscription that carries the
        // modification stamps read in getChangedConversationsFromSubscribedNodes.
        pm.addExtensionProvider("subscription", PubSubNamespace.BASIC.getXmlns(), new PathSubscriptionProvider());
        pm.addExtensionProvider("subscription", PubSubNamespace.OWNER.getXmlns(), new PathSubscriptionProvider());
    }

    private final ConnectionListener connectionListener;
    /**
     * Created once per messenger and reused: each new connection built in connect attaches these
     * same instances again.
     */
    private final PathPacketListener pathPacketListener = new PathPacketListener();
    private final AmbientPresencePacketListener ambientPresencePacketListener = new AmbientPresencePacketListener();
    private final boolean debugMode;
    private final String host;
    private final int port;
    /**
     * Null until the first connect. A disconnect leaves the old object here, and the next connect
     * replaces it.
     */
    private volatile PathXMPPConnection connection;

    /**
     * Only stores configuration and wires the given listeners into the packet listeners. No
     * network work happens until connect.
     */
    public XmppMessenger(Context context, PayloadListener payloadListener, ConnectionListener connectionListener,
                         AmbientPresenceListener ambientPresenceListener, boolean debugMode, String host, int port) {
        this.connectionListener = connectionListener;
        this.debugMode = debugMode;
        this.host = host;
        this.port = port;
        pathPacketListener.setPayloadListener(payloadListener);
        ambientPresencePacketListener.setAmbientPresenceListener(ambientPresenceListener);
    }

    /**
     * Connects and logs in; a live, logged-in connection is kept as it is. The user may be given
     * with or without the domain.
     */
    public synchronized void connect(String user, String password, String resource) throws XMPPException {
        // The method handles three cases. A connection that is connected and logged in returns at
        // once, and one that is connected but not logged in is reused and only logs in. A missing
        // or disconnected connection is replaced by a new one.
        PathXMPPConnection current = connection;
        if (current != null && current.isConnected() && current.isAuthenticated()) {
            return;
        }
        if (current == null || !current.isConnected()) {
            if (current != null) {
                // stops the old connection's own reconnection attempts
                current.disconnect();
            }
            ConnectionConfiguration config = new ConnectionConfiguration(host, port, SERVICE_NAME);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setRosterLoadedAtLogin(false);
            // Smack may reconnect this connection by itself, which is why the old one is
            // disconnected before a new one replaces it.
            config.setReconnectionAllowed(true);
            current = new PathXMPPConnection(config);
            current.connect();
            // Listeners are attached after the socket connects and before login, so they are in
            // place once the server starts delivering to the authenticated user.
            current.addPacketListener(pathPacketListener, pathPacketListener.getFilter());
            current.addPacketListener(ambientPresencePacketListener, ambientPresencePacketListener.getFilter());
            current.addConnectionListener(connectionListener);
            // The field is set only after connect() returns. If connect() throws, the field keeps
            // the old, disconnected connection, and the next call tries again from scratch.
            connection = current;
        }
        // If login throws, the connected but unauthenticated connection stays in the field, and
        // the next connect only repeats the login.
        current.login(XmppUtilInterface.jidToBareJid(user), password, resource);
        Ln.d("logged in to messaging server as %s", current.getUser());
    }

    public boolean isConnected() {
        PathXMPPConnection current = connection;
        return current != null && current.isConnected();
    }

    public boolean isAuthenticated() {
        PathXMPPConnection current = connection;
        return current != null && current.isAuthenticated();
    }

    /**
     * The field is kept, so isConnected turns false afterwards and the next connect builds a fresh
     * connection.
     */
    public void disconnect() {
        PathXMPPConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    /**
     * The only guard for the operations below. Each call reads the field again, so a method that
     * calls it several times can fail midway if the connection drops.
     */
    private XMPPConnection con() {
        PathXMPPConnection current = connection;
        if (current == null || !current.isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        return current;
    }

    /**
     * For example, a server service name of example.org gives pubsub.example.org.
     */
    private String pubsubService() {
        return "pubsub." + con().getServiceName();
    }

    /**
     * An id containing '@' is taken as a JID as it stands. Otherwise the server's service name is
     * appended, so "u1" becomes "u1@" followed by that name.
     */
    private String toJid(String id) {
        return id.indexOf('@') > -1 ? id : id + "@" + con().getServiceName();
    }

    /**
     * Publishes the message to the node and returns the server's publish time, or the message's
     * own timestamp when the reply has none.
     */
    public String sendPacketToNodeSync(String nodeId, PathMessage pathMessage) throws XMPPException {
        // The item id comes from the message, so the server stores the item under the client's own
        // id.
        PayloadItem<PathExtension> item = new PayloadItem<PathExtension>(pathMessage.getItemId(), nodeId, new PathExtension(pathMessage));
        Packet reply = LeafNodeHelper.send(con(), nodeId, item);
        // A publish extension in the reply that no registered provider handles is parsed as a
        // DefaultPacketExtension. A "published" value there is preferred over the message's own
        // timestamp, and the result is null when neither exists.
        PacketExtension publish = reply.getExtension("publish", PubSubNamespace.BASIC.getXmlns());
        if (publish instanceof DefaultPacketExtension && ((DefaultPacketExtension) publish).getValue("published") != null) {
            return ((DefaultPacketExtension) publish).getValue("published");
        }
        return pathMessage.getMetadata() == null ? null : pathMessage.getMetadata().getTimestampString();
    }

    /**
     * Sends without waiting for any reply, so a delivery failure on the server is not reported to
     * the caller.
     */
    public void sendMessageToUserSync(String userId, PathMessage pathMessage) throws XMPPException {
        Message message = new Message(toJid(userId), Message.Type.normal);
        message.addExtension(new PathExtension(pathMessage));
        con().sendPacket(message);
    }

    /**
     * Blocks until the pubsub service answers. Smack's SyncPacketSend throws XMPPException on an
     * error reply or when no reply arrives in time.
     */
    public void sendNodeEntryPing(String nodeId) throws XMPPException {
        NodePingIQ ping = new NodePingIQ(nodeId);
        ping.setTo(pubsubService());
        SyncPacketSend.getReply(con(), ping);
    }

    /**
     * An available presence carrying the ambient extension, sent without waiting for any response.
     */
    public void sendAmbientPresenceSync(AmbientPresencePacket ambientPresencePacket) throws XMPPException {
        Presence presence = new Presence(Presence.Type.available);
        presence.addExtension(new AmbientExtension(ambientPresencePacket));
        con().sendPacket(presence);
    }

    /**
     * The answer arrives through the ambient presence listener.
     */
    public void queryAmbientPresenceSync() throws XMPPException {
        // Sent without awaiting a reply here. Each of the three con() calls checks the connection
        // separately.
        AmbientPresenceQueryIQ query = new AmbientPresenceQueryIQ(con().getUser());
        query.setTo(con().getServiceName());
        con().sendPacket(query);
    }

    /**
     * Items that cannot be turned into a message or fail validation are dropped, so the list can
     * be shorter than maxMessages.
     */
    public List<PathMessage> getMessages(String nodeId, int maxMessages, String before, String since) throws XMPPException {
        List<PayloadItem<PacketExtension>> items = LeafNodeHelper.getItems(con(), nodeId, maxMessages, before, since);
        return toMessages(nodeId, items);
    }

    public MultiGetMessagesRequest.Result getMessagesForConversations(MultiGetMessagesRequest request) throws XMPPException {
        // One round trip covers every node in the request, and each node's items are then
        // converted separately under its own node id.
        Map<String, List<PacketExtension>> itemsByNode = LeafNodeHelper.getItemsForNodes(con(), request);
        MultiGetMessagesRequest.Result result = new MultiGetMessagesRequest.Result();
        for (Map.Entry<String, List<PacketExtension>> entry : itemsByNode.entrySet()) {
            result.put(entry.getKey(), toMessages(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /**
     * Keeps the items' order. Entries that getExtensionFromItem maps to null, or that fail
     * validate(), are skipped rather than causing a failure.
     */
    private List<PathMessage> toMessages(String nodeId, List<? extends PacketExtension> items) {
        List<PathMessage> messages = new ArrayList<PathMessage>(items.size());
        for (PacketExtension item : items) {
            PathPacketListener.PathExtensionWithAddress pwa = PathPacketListener.getExtensionFromItem(nodeId, item);
            if (pwa != null && pwa.validate()) {
                messages.add(pwa.getPathExtension().toPathMessage(pwa.getItemId(), pwa.getDelayed()));
            }
        }
        return messages;
    }

    /**
     * Lists the user's subscriptions and returns the nodes whose items or settings changed since
     * the given nodes were read (all nodes that are not among them).
     */
    public List<PathConversationNode> getChangedConversationsFromSubscribedNodes(Map<String, PathConversationNode> existingNodes,
                                                                               boolean withPlacesNodes) throws XMPPException {
        // A node is skipped only when it is already known, the server sent a lastModified equal to
        // the stored one, and the settings stamps match with both null counting as equal. For
        // example, stored t1/null against received t1/null is skipped, but t1/s1 against t1/s2 is
        // fetched again. A missing lastModified always counts as changed.
        List<PathConversationNode> changed = new ArrayList<PathConversationNode>();
        for (Subscription subscription : LeafNodeHelper.getSubscriptions(con(), withPlacesNodes)) {
            // Subscriptions in any state other than subscribed, including a null state, are left
            // out entirely.
            if (subscription.getState() != Subscription.State.subscribed) {
                continue;
            }
            String lastModified = null;
            String lastSettingsModified = null;
            // Only subscriptions parsed by PathSubscriptionProvider carry the stamps. Others keep
            // both stamps null and so are always treated as changed.
            if (subscription instanceof PathSubscription) {
                lastModified = ((PathSubscription) subscription).getLastModifiedString();
                lastSettingsModified = ((PathSubscription) subscription).getLastSettingsModifiedString();
            }
            PathConversationNode existing = existingNodes == null ? null : existingNodes.get(subscription.getNode());
            if (existing != null && lastModified != null && lastModified.equals(existing.getLastModifiedString())
                    && (lastSettingsModified == null ? existing.getLastSettingsModifiedString() == null
                    : lastSettingsModified.equals(existing.getLastSettingsModifiedString()))) {
                continue;
            }
            // Each changed node costs two more server round trips. The received stamps are copied
            // onto it so that the caller can store them for the next comparison.
            PathConversationNode node = getConversationNode(subscription.getNode());
            node.setLastModifiedString(lastModified);
            node.setLastSettingsModifiedString(lastSettingsModified);
            changed.add(node);
        }
        return changed;
    }

    /**
     * The node with its participants (from the owner subscriptions) and this user's settings.
     */
    public PathConversationNode getConversationNode(String nodeId) throws XMPPException {
        PathConversationNode node = new PathConversationNode();
        node.setNodeId(nodeId);
        // Asks for the node's full owner subscription list. Only entries in the subscribed state
        // become participants, reduced to bare JIDs.
        Packet reply = OwnerSubscriptionsPacket.getAllSubscriptions(connection, nodeId);
        PacketExtension subscriptions = reply.getExtension(PubSubElementType.SUBSCRIPTIONS.getElementName(), PubSubElementType.SUBSCRIPTIONS.getNamespace().getXmlns());
        if (subscriptions instanceof SubscriptionsExtension) {
            for (Subscription subscription : ((SubscriptionsExtension) subscriptions).getSubscriptions()) {
                if (subscription.getState() == Subscription.State.subscribed) {
                    node.addParticipant(XmppUtilInterface.jidToBareJid(subscription.getJid()));
                }
            }
        }
        // The user's settings are merged into the node's existing settings map. A reply without a
        // settings extension leaves the map as it was.
        PacketExtension settings = UserNodeSettingsPacket.getSettings(connection, nodeId)
                .getExtension(PathSettingsExtension.ELEMENT_NAME, PathSettingsExtension.NAMESPACE);
        if (settings instanceof PathSettingsExtension) {
            node.getSettingsMap().putAll(((PathSettingsExtension) settings).getSettings());
        }
        return node;
    }

    /**
     * Creates the node, reads back its owner configuration, subscribes every participant (this user
     * included) and stores the node's settings for this user.
     */
    public void createNode(PathConversationNode node) throws XMPPException {
        // If the server refuses the create request, getReply throws and the remaining steps never
        // run.
        PubSub create = new PubSub();
        create.setTo(pubsubService());
        create.setType(IQ.Type.SET);
        create.addExtension(new NodeExtension(PubSubElementType.CREATE, node.getNodeId()));
        SyncPacketSend.getReply(con(), create);

        // The owner configuration form is only read back and logged. The null check allows for a
        // reply that carries no form.
        ConfigureForm config = NodeConfigFormPacket.extractConfigFromReply(
                SyncPacketSend.getReply(con(), NodeConfigFormPacket.createNodeOwnerConfigPacket(connection, node.getNodeId())));
        Ln.d("node %s created, config form %s", node.getNodeId(), config == null ? null : config.getType());

        List<String> jids = new ArrayList<String>();
        // This user's full JID is reduced to a bare JID and added first, so the creator is always
        // subscribed along with the listed participants.
        jids.add(toJid(XmppUtilInterface.jidToBareJid(con().getUser())));
        for (String participant : node.getParticipants()) {
            jids.add(toJid(participant));
        }
        PubSub subscribe = new PubSub();
        subscribe.setTo(pubsubService());
        subscribe.setType(IQ.Type.SET);
        // Setting other users' subscriptions is an owner operation in pubsub, so the request uses
        // the owner namespace.
        subscribe.setPubSubNamespace(PubSubNamespace.OWNER);
        subscribe.addExtension(new OwnerSubscriptionsSet(node.getNodeId(), jids));
        SyncPacketSend.getReply(con(), subscribe);

        // The settings request is skipped when the node has no settings, which saves a round trip.
        if (node.getSettingsMap() != null && !node.getSettingsMap().isEmpty()) {
            setNodeSettings(node.getNodeId(), node.getSettingsMap());
        }
    }

    public void setNodeSettings(String nodeId, Map<String, String> settings) throws XMPPException {
        UserNodeSettingsPacket.setSettings(connection, nodeId, settings);
    }

    /**
     * Sends an XMPP ping (urn:xmpp:ping) and returns the round trip in milliseconds.
     */
    public long ping(long timeout) {
        // The anonymous IQ keeps Smack's default type, GET, and its child is the ping element.
        IQ ping = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<ping xmlns=\"urn:xmpp:ping\"/>";
            }
        };
        ping.setTo(con().getServiceName());
        // The measured time covers sending plus waiting for the reply, using wall-clock
        // milliseconds.
        long start = System.currentTimeMillis();
        try {
            SyncPacketSend.getReply(con(), ping, timeout);
        } catch (XMPPException e) {
            // Converts the checked XMPPException into the helper's unchecked exception, which is
            // why this method declares no throws clause.
            throw XmppExceptionHelper.convert(e.getMessage());
        }
        return System.currentTimeMillis() - start;
    }

    /**
     * Owner subscriptions element that subscribes the given JIDs to the node.
     */
    private static class OwnerSubscriptionsSet extends NodeExtension {
        private final List<String> jids;

        OwnerSubscriptionsSet(String nodeId, List<String> jids) {
            super(PubSubElementType.SUBSCRIPTIONS, nodeId);
            this.jids = jids;
        }

        @Override
        public String toXML() {
            // For node n1 and JIDs a@d and b@d, this gives <subscriptions node='n1'><subscription
            // jid='a@d' subscription='subscribed'/><subscription jid='b@d'
            // subscription='subscribed'/></subscriptions>.
            StringBuilder builder = new StringBuilder("<subscriptions node='").append(getNode()).append("'>");
            for (String jid : jids) {
                builder.append("<subscription jid='").append(jid).append("' subscription='subscribed'/>");
            }
            return builder.append("</subscriptions>").toString();
        }
    }

    /**
     * Reads a subscription with the server's lastModified and lastSettingsModified attributes.
     */
    static class PathSubscriptionProvider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // A missing subscription attribute gives a null state, which callers then treat as not
            // subscribed. Any other value goes to State.valueOf, which throws
            // IllegalArgumentException for a name it does not know.
            String state = parser.getAttributeValue(null, "subscription");
            PathSubscription subscription = new PathSubscription(parser.getAttributeValue(null, "jid"),
                    parser.getAttributeValue(null, "node"), parser.getAttributeValue(null, "subid"),
                    state == null ? null : Subscription.State.valueOf(state));
            subscription.setLastModifiedString(parser.getAttributeValue(null, "lastModified"));
            subscription.setLastSettingsModifiedString(parser.getAttributeValue(null, "lastSettingsModified"));
            // Called last so that all attributes are read while the parser is still on the start
            // tag.
            PathExtensionProvider.consumeUnknownNode(parser);
            return subscription;
        }
    }
}
