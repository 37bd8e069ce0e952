/*
 * Wraps one XmppMessenger and exposes its operations as blocking calls. Each XMPPException is
 * turned into a ParcelableException through XmppExceptionHelper, and only the exception message is
 * kept. The same object is handed to the messenger as payload listener, connection listener and
 * ambient presence listener. Inbound traffic therefore returns through onPayload, the ambient
 * presence callbacks and Smack's ConnectionListener methods. These in turn call hooks such as
 * onConversationMessage, onDirectMessage, onAmbientPresence, onAmbientPresenceBulk, onDisconnect
 * and onReConnect, which this abstract class leaves to a subclass.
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

    /**
     * Assigned only in the constructor; every operation below delegates to it.
     */
    private XmppMessenger xmpp;

    public XmppClient(Context context, boolean spamFilterDebug) throws Throwable {
        // Passes this object as all three listener arguments. The messenger is built while a
        // subclass constructor has not yet run, so subclass fields are still unset at this point.
        xmpp = new XmppMessenger(context, this, this, this, spamFilterDebug);
    }

    /**
     * Passes the caller's node map and the getPlaces flag straight through. On XMPPException only
     * the message text reaches the ParcelableException, so the original cause and stack trace are
     * not carried over.
     */
    public List<PathConversationNode> getChangedConversations(Map<String, PathConversationNode> pathConversationNodeMap, boolean getPlaces) throws ParcelableException {
        try {
            return xmpp.getChangedConversationsFromSubscribedNodes(pathConversationNodeMap, getPlaces);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public PathConversationNode getConversation(String jid) throws ParcelableException {
        try {
            return xmpp.getConversationNode(jid);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    /**
     * Returns the string that sendPacketToNodeSync yields for the node's id. A null node fails
     * with a NullPointerException, not a ParcelableException.
     */
    public String send(PathConversationNode pathConversationNode, PathMessage pathMessage) throws ParcelableException {
        try {
            return xmpp.sendPacketToNodeSync(pathConversationNode.getNodeId(), pathMessage);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    /**
     * One-to-one overload addressed by JID; unlike the node overload it returns nothing.
     */
    public void send(String toJid, PathMessage pathMessage) throws ParcelableException {
        try {
            xmpp.sendMessageToUserSync(toJid, pathMessage);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void sendNodeEntryPing(PathConversationNode pathConversationNode) throws ParcelableException {
        try {
            xmpp.sendNodeEntryPing(pathConversationNode.getNodeId());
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

    /**
     * Catches Throwable rather than XMPPException. Any failure during connect, runtime errors
     * included, therefore reaches the caller as a ParcelableException built from its message,
     * which may be null.
     */
    public void connect(String currentUserId, String newJid, String authCode) throws ParcelableException {
        try {
            xmpp.connect(currentUserId, newJid, authCode);
        } catch (Throwable t) {
            throw XmppExceptionHelper.convert(t.getMessage());
        }
    }

    public boolean isConnected() {
        return xmpp.isConnected();
    }

    /**
     * Reports the messenger's authentication state, which is checked separately from isConnected.
     */
    public boolean isLoggedIn() {
        return xmpp.isAuthenticated();
    }

    /**
     * The count and the before/after message id bounds are forwarded unchanged.
     */
    public List<PathMessage> getMessages(String nodeId, int number, String beforeMessageId, String afterMessageId) throws ParcelableException {
        try {
            return xmpp.getMessages(nodeId, number, beforeMessageId, afterMessageId);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public MultiGetMessagesRequest.Result getMessagesForConversations(MultiGetMessagesRequest multiGetMessagesRequest) throws ParcelableException {
        try {
            return xmpp.getMessagesForConversations(multiGetMessagesRequest);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void disconnect() {
        xmpp.disconnect();
    }

    @Override
    public void onPayload(Packet p, PathPacketListener.PathExtensionWithAddress pathExtensionWithAddress) {
        // A node id marks a message published to a conversation node, and the item id becomes the
        // message id. Without a node id it is a direct message keyed by the stanza's message id.
        // Both paths keep the delayed flag.
        if (pathExtensionWithAddress.getNodeId() != null) {
            onConversationMessage(pathExtensionWithAddress.getNodeId(), pathExtensionWithAddress.getPathExtension().toPathMessage(pathExtensionWithAddress.getItemId(), pathExtensionWithAddress.getDelayed()));
        } else {
            onDirectMessage(pathExtensionWithAddress.getPathExtension().toPathMessage(pathExtensionWithAddress.getMessageId(), pathExtensionWithAddress.getDelayed()));
        }
    }

    @Override
    public void onAmbientPresenceExtension(Packet p, AmbientExtension e) {
        // The sender is taken from the enclosing packet's from address.
        onAmbientPresence(e.toAmbientPresencePacket(p.getFrom()));
    }

    @Override
    public void onAmbientPresenceExtensions(Packet p, List<AmbientExtension> extensions) {
        // Unlike the single-extension path, each sender is read from the extension itself rather
        // than from packet p. An empty list still causes one onAmbientPresenceBulk call, with an
        // empty list.
        ArrayList<AmbientPresencePacket> ambientPresencePackets = new ArrayList<AmbientPresencePacket>();
        for(AmbientExtension extension:extensions){
            ambientPresencePackets.add(extension.toAmbientPresencePacket(extension.getFrom()));
        }
        onAmbientPresenceBulk(ambientPresencePackets);
    }

    /*XMPP library connection events*/
    @Override
    public void connectionClosed() {
        onDisconnect();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Both clean and failed closes surface as the same onDisconnect hook; only the error case
        // is reported first.
        ErrorReporting.report("Connection error", e);
        onDisconnect();
    }

    /**
     * Countdown notices are ignored, and so are reconnection failures below; only a successful
     * reconnect reaches the subclass, through onReConnect.
     */
    @Override
    public void reconnectingIn(int seconds) {

    }

    @Override
    public void reconnectionSuccessful() {
        onReConnect();
    }

    @Override
    public void reconnectionFailed(Exception e) {

    }

    public void createAndJoinNode(PathConversationNode pathConversationNode) throws ParcelableException {
        try {
            xmpp.createNode(pathConversationNode);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void setNodeSettings(String nodeId, Map<String, String> settings) throws ParcelableException {
        try {
            xmpp.setNodeSettings(nodeId, settings);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    /**
     * Returns the messenger's long result as is, with no exception conversion here.
     */
    public long ping(long timeoutInMilliseconds) throws ParcelableException {
        return xmpp.ping(timeoutInMilliseconds);
    }

}
