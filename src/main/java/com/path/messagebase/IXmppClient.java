/*
 * The contract for an XMPP messaging client. It covers the connection lifecycle, sending to a
 * conversation node or a jid, fetching messages and conversations, and updating node settings. It
 * also declares callbacks for incoming direct messages, conversation messages, ambient presence
 * packets (single or bulk), disconnects and reconnects, plus a timed ping.
 */
package com.path.messagebase;

import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IXmppClient {
    void connect(String jid, String password, String host);
    boolean isConnected();
    boolean isLoggedIn();
    void disconnect();

    /**
     * The conversation-node send returns a String, while the jid send returns nothing.
     */
    String send(PathConversationNode conversation, PathMessage message);
    void send(String jid, PathMessage message);
    void sendNodeEntryPing(PathConversationNode conversation);

    List<PathMessage> getMessages(String jid, int startIndex, String from, String to);
    PathConversationNode getConversation(String convJid);
    void createAndJoinNode(PathConversationNode node);
    void setNodeSettings(String jid, Map<String, String> settings);
    public MultiGetMessagesRequest.Result getMessagesForConversations(
        MultiGetMessagesRequest multiGetMessagesRequest);
    /**
     * Takes the previously known conversations keyed by string, plus a flag, and returns a list of
     * conversations.
     */
    List<PathConversationNode> getChangedConversations(
            Map<String, PathConversationNode> previousConversations, boolean bustCache);

    void onDirectMessage(PathMessage m);
    void onConversationMessage(String jid, PathMessage m);
    void onAmbientPresence(AmbientPresencePacket presence);
    /**
     * The bulk callback takes a concrete ArrayList rather than a List.
     */
    void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> presences);
    long ping(long timeout);
    void onDisconnect();
    void onReConnect();

    public void updateAmbientPresence(AmbientPresencePacket presence);
    public void requestAllAmbientPresences();
}
