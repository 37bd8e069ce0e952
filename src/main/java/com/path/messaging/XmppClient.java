/*
 * Wraps a single XmppMessenger behind a blocking request API and turns its low-level callbacks
 * into higher-level event hooks. Outgoing calls such as send, getMessages and createAndJoinNode
 * delegate to the messenger and rethrow any XMPPException as a ParcelableException. Incoming
 * traffic flows the other way: the messenger calls this object as a payload, presence and
 * connection listener. Those callbacks build PathMessage or AmbientPresencePacket objects and pass
 * them to onConversationMessage, onDirectMessage, onAmbientPresence and the other hooks that
 * subclasses override.
 */
package com.path.messaging;

import android.content.Context;

import com.path.common.util.bugs.ErrorReporting;
import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.XmppExceptionHelper;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.extensions.AmbientExtension;
import com.path.messaging.interceptors.AmbientPresenceListener;
import com.path.messaging.interceptors.PathPacketListener;
import com.path.messaging.interceptors.PayloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;

public abstract class XmppClient implements PayloadListener, ConnectionListener, IXmppClient, AmbientPresenceListener {
    private XmppMessenger xmpp;

    public XmppClient(Context appContext, boolean debugMode, String host, int port) throws Throwable {
        // The same instance goes in three argument positions, matching the listener interfaces
        // this class implements, so the messenger exists only once the constructor returns.
        this.xmpp = new XmppMessenger(appContext, this, this, this, debugMode, host, port);
    }

    public List<PathConversationNode> getChangedConversations(Map<String, PathConversationNode> existingNodes, boolean withPlacesNodes) throws ParcelableException {
        try {
            return xmpp.getChangedConversationsFromSubscribedNodes(existingNodes, withPlacesNodes);
        } catch (XMPPException e) {
            // Only the exception's message text goes to the converter; the XMPPException object
            // itself is not passed on.
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public PathConversationNode getConversation(String id) throws ParcelableException {
        try {
            return xmpp.getConversationNode(id);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public String send(PathConversationNode conversationNode, PathMessage pathMessage) throws ParcelableException {
        try {
            // The node id is read before any network work, so a null node throws
            // NullPointerException instead of a ParcelableException.
            return xmpp.sendPacketToNodeSync(conversationNode.getNodeId(), pathMessage);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void send(String userId, PathMessage pathMessage) throws ParcelableException {
        try {
            xmpp.sendMessageToUserSync(userId, pathMessage);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void sendNodeEntryPing(PathConversationNode conversationNode) throws ParcelableException {
        try {
            xmpp.sendNodeEntryPing(conversationNode.getNodeId());
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void updateAmbientPresence(AmbientPresencePacket ambientPresencePacket) throws ParcelableException {
        try {
            xmpp.sendAmbientPresenceSync(ambientPresencePacket);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void requestAllAmbientPresences() throws ParcelableException {
        try {
            xmpp.queryAmbientPresenceSync();
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void connect(String user, String password, String resource) throws ParcelableException {
        try {
            xmpp.connect(user, password, resource);
        } catch (Throwable e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public boolean isConnected() {
        return xmpp.isConnected();
    }

    public boolean isLoggedIn() {
        // Connected and logged in are separate states: a socket can be open before authentication
        // has succeeded.
        return xmpp.isAuthenticated();
    }

    public List<PathMessage> getMessages(String id, int maxMessages, String before, String since) throws ParcelableException {
        try {
            return xmpp.getMessages(id, maxMessages, before, since);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public MultiGetMessagesRequest.Result getMessagesForConversations(MultiGetMessagesRequest requests) throws ParcelableException {
        try {
            return xmpp.getMessagesForConversations(requests);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void disconnect() {
        xmpp.disconnect();
    }

    @Override
    public void onPayload(Packet packet, PathPacketListener.PathExtensionWithAddress pathExtensionWithAddress) {
        // A node id marks a message published to a conversation node, identified by its item id.
        // Without one, it is a direct message identified by its message id. For example, an
        // extension with node id "n1" and item id "i7" becomes onConversationMessage("n1", message
        // with id "i7").
        if(pathExtensionWithAddress.getNodeId() != null) {
            PathMessage pathMessage=pathExtensionWithAddress.getPathExtension()
                    .toPathMessage(pathExtensionWithAddress.getItemId(), pathExtensionWithAddress.getDelayed());
            onConversationMessage(pathExtensionWithAddress.getNodeId(), pathMessage);
        }
        else
        {
            PathMessage pathMessage=pathExtensionWithAddress.getPathExtension()
                    .toPathMessage(pathExtensionWithAddress.getMessageId(), pathExtensionWithAddress.getDelayed());
            onDirectMessage(pathMessage);
        }
    }

    @Override
    public void onAmbientPresenceExtension(Packet packet, AmbientExtension extension) {
        // A single presence takes its sender from the enclosing packet.
        onAmbientPresence(extension.toAmbientPresencePacket(packet.getFrom()));
    }

    @Override
    public void onAmbientPresenceExtensions(Packet packet, List<AmbientExtension> extensions) {
        ArrayList<AmbientPresencePacket> ambientPresences = new ArrayList<AmbientPresencePacket>();
        for(AmbientExtension extension : extensions){
            // In the bulk case, each extension supplies its own sender, so entries keep distinct
            // origins even when one packet carries them all.
            ambientPresences.add(extension.toAmbientPresencePacket(extension.getFrom()));
        }
        onAmbientPresenceBulk(ambientPresences);
    }

    @Override
    public void connectionClosed() {
        onDisconnect();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        ErrorReporting.report("Connection error", e);
        // An error close is reported first and then handled exactly like a normal close, so
        // subclasses see one onDisconnect either way.
        onDisconnect();
    }

    /**
     * The countdown before a reconnect attempt triggers no hook.
     */
    @Override
    public void reconnectingIn(int seconds) {}

    @Override
    public void reconnectionSuccessful() {
        // Only a successful reconnect is surfaced; a failed attempt is silently ignored.
        onReConnect();
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }

    public void createAndJoinNode(PathConversationNode pathConversationNode) throws ParcelableException {
        try {
            // Any XMPPException from creating the node is converted the same way as in the other
            // request methods.
            xmpp.createNode(pathConversationNode);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void setNodeSettings(String nodeId, Map<String, String> nodeSettings) throws ParcelableException {
        try {
            // The settings map is handed to the messenger unchanged for the given node id.
            xmpp.setNodeSettings(nodeId, nodeSettings);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public long ping(long timeout) throws ParcelableException {
        // Unlike the other request methods, this one has no try block, so whatever the messenger's
        // ping throws propagates without conversion.
        return xmpp.ping(timeout);
    }
}
