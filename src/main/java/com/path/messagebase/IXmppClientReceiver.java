package com.path.messagebase;

import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathMessage;

import java.util.ArrayList;

/**
 * Receives the events of an IXmppClient: incoming messages, presences and connection changes.
 */
public interface IXmppClientReceiver {
    void onConversationMessage(String nodeId, PathMessage message);
    void onDirectMessage(PathMessage message);
    void onReConnect();
    void onDisconnect();
    void onAmbientPresence(AmbientPresencePacket presence);
    void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> presences);
}
