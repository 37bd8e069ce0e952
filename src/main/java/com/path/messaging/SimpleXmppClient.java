/*
 * Adapts the abstract messaging client to a separate callback object: each incoming-event hook
 * writes a debug log line and hands its arguments, unchanged, to the receiver supplied at
 * construction. Connection setup and every outgoing request are inherited; this class adds only
 * the forwarding.
 */
package com.path.messaging;

import android.content.Context;

import com.path.common.util.Ln;
import com.path.messagebase.IXmppClient;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathMessage;

import java.util.ArrayList;

public class SimpleXmppClient extends XmppClient implements IXmppClient {
    private static final String TAG = "TAG";
    /**
     * Set once in the constructor and never replaced; all six hooks below forward to it.
     */
    private IXmppClientReceiver receiver;

    public SimpleXmppClient(Context context, IXmppClientReceiver receiver, Boolean debug, String host, int port) throws Throwable {
        // The Boolean debug flag is unboxed here for the superclass's boolean parameter, so
        // passing null throws NullPointerException before the receiver is stored.
        super(context, debug, host, port);
        this.receiver = receiver;
    }

    @Override
    public void onConversationMessage(String nodeId, PathMessage pathMessage) {
        Ln.d("on conversation message", new Object[0]);
        // The log line takes no format arguments, so the node id and message content are not
        // written to the log.
        receiver.onConversationMessage(nodeId, pathMessage);
    }

    @Override
    public void onDirectMessage(PathMessage pathMessage) {
        Ln.d("on direct message", new Object[0]);
        receiver.onDirectMessage(pathMessage);
    }

    @Override
    public void onReConnect() {
        Ln.d("onReconnect", new Object[0]);
        receiver.onReConnect();
    }

    @Override
    public void onDisconnect() {
        Ln.d("onDisconnect", new Object[0]);
        receiver.onDisconnect();
    }

    @Override
    public void onAmbientPresence(AmbientPresencePacket ambientPresencePacket) {
        Ln.d("onAmbientPresence", new Object[0]);
        receiver.onAmbientPresence(ambientPresencePacket);
    }

    @Override
    public void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> ambientPresencePacketList) {
        Ln.d("onAmbientPresenceBulk", new Object[0]);
        receiver.onAmbientPresenceBulk(ambientPresencePacketList);
    }
}
