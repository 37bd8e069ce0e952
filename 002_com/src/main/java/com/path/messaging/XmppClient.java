/*
 * Adapts an XmppMessenger to the IXmppClient interface. Each request method forwards to the
 * messenger synchronously and rethrows any XMPPException as a ParcelableException built from its
 * message alone. The same object is registered as the messenger's payload, connection and ambient
 * presence listener, so inbound traffic comes back up through onPayload, the ambient presence
 * callbacks and the connection callbacks. Those callbacks turn Smack packets and extensions into
 * PathMessage and AmbientPresencePacket objects. They pass them to onConversationMessage,
 * onDirectMessage, onAmbientPresence, onAmbientPresenceBulk, onDisconnect and onReConnect, which
 * this class does not define.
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
     * The single messenger that every method below delegates to; it is created once in the
     * constructor and never replaced.
     */
    private XmppMessenger xmpp;

    public XmppClient(Context context, boolean encrypt) throws Throwable {
        // Passes this object three times, as payload listener, connection listener and ambient
        // presence listener, so incoming messages, presences and connection events all return
        // through the callback methods further down.
        xmpp = new XmppMessenger(context, this, this, this, encrypt);
    }

    public List<PathConversationNode> getChangedConversations(Map<String, PathConversationNode> convoMap) throws ParcelableException {
        try {
            return xmpp.getChangedConversationsFromSubscribedNodes(convoMap);
        } catch (XMPPException e) {
            // Only the exception message crosses the conversion, so the original XMPPException and
            // its stack trace are dropped; the same pattern repeats in each wrapper below.
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public PathConversationNode getConversation(String pathId) throws ParcelableException {
        try {
            return xmpp.getConversationNode(pathId);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public String send(PathConversationNode conversationNode, PathMessage pathMessage) throws ParcelableException {
        try {
            // Conversation messages go to the conversation's node id, and the string the messenger
            // returns for the send is handed back to the caller unchanged.
            return xmpp.sendPacketToNodeSync(conversationNode.getNodeId(), pathMessage);
        } catch (XMPPException e) {
            throw XmppExceptionHelper.convert(e.getMessage());
        }
    }

    public void send(String pathId, PathMessage pathMessage) throws ParcelableException {
        try {
            xmpp.sendMessageToUserSync(pathId, pathMessage);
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

    public void connect(String uid, String token, String version) throws ParcelableException {
        try {
            xmpp.connect(uid, token, version);
        } catch (Throwable t) {
            // Catches Throwable rather than XMPPException, so any failure during connect, runtime
            // errors included, reaches the caller as a ParcelableException built from its message.
            throw XmppExceptionHelper.convert(t.getMessage());
        }
    }

    public boolean isConnected() {
        return xmpp.isConnected();
    }

    public boolean isLoggedIn() {
        // Reports the messenger's authentication state, which is queried separately from the
        // connection state above.
        return xmpp.isAuthenticated();
    }

    public List<PathMessage> getMessages(String conversationUid, int limit, String before, String since) throws ParcelableException {
        try {
            return xmpp.getMessages(conversationUid, limit, before, since);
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
    public void onPayload(Packet packet, PathPacketListener.PathExtensionWithAddress pwa) {
        // A payload that arrived with a node id is a conversation message and is keyed by its item
        // id; one without a node id is a direct message keyed by its message id. In both cases the
        // delayed flag is carried into the PathMessage.
        if(pwa.getNodeId() != null) {
            onConversationMessage(pwa.getNodeId(), pwa.getPathExtension().toPathMessage(pwa.getItemId(), pwa.getDelayed()));
        } else {
            onDirectMessage(pwa.getPathExtension().toPathMessage(pwa.getMessageId(), pwa.getDelayed()));
        }
    }

    @Override
    public void onAmbientPresenceExtension(Packet packet, AmbientExtension ambientExtension) {
        // The sender is taken from the enclosing packet's from address.
        onAmbientPresence(ambientExtension.toAmbientPresencePacket(packet.getFrom()));
    }

    @Override
    public void onAmbientPresenceExtensions(Packet packet, List<AmbientExtension> ambientExtensionList) {
        ArrayList<AmbientPresencePacket> packets = new ArrayList<AmbientPresencePacket>();
        for(AmbientExtension ext: ambientExtensionList) {
            // Here each extension supplies its own from address, because one packet carries
            // presences for several senders; an empty list still produces one
            // onAmbientPresenceBulk call with an empty list.
            packets.add(ext.toAmbientPresencePacket(ext.getFrom()));
        }
        onAmbientPresenceBulk(packets);
    }

    @Override
    public void connectionClosed() {
        onDisconnect();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // The error is reported first, and then the same onDisconnect handler runs as for a clean
        // close.
        ErrorReporting.report("Connection error", e);
        onDisconnect();
    }

    @Override
    public void reconnectingIn(int i) {
    }

    @Override
    public void reconnectionSuccessful() {
        // Only a successful reconnection is forwarded; the countdown and failure events produce no
        // callback.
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

    public long ping(long timeoutMs) throws ParcelableException {
        // Unlike the other wrappers, nothing is caught here and the messenger's result is returned
        // directly.
        return xmpp.ping(timeoutMs);
    }
}
