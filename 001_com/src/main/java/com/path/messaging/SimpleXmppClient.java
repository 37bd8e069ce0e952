/*
 * Connects the abstract XMPP client to an IXmppClientReceiver. Each callback that XmppClient
 * raises for conversation messages, direct messages, ambient presence (single or bulk),
 * reconnection and disconnection is logged and then passed unchanged to the receiver given at
 * construction.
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
     * Assigned in the constructor only after super returns.
     */
    private IXmppClientReceiver receiver;

    /**
     * Can throw whatever XmppClient's messenger setup throws. The Boolean flag is unboxed when
     * passed to super, so a null value throws a NullPointerException.
     */
    public SimpleXmppClient(Context context, IXmppClientReceiver receiver, Boolean spamFilterDebug) throws Throwable {
        super(context, spamFilterDebug);
        this.receiver = receiver;
    }

    @Override
    public void onConversationMessage(String nodeId, PathMessage pathMessage) {
        Ln.d("on conversation message");
        receiver.onConversationMessage(nodeId, pathMessage);
    }

    @Override
    public void onDirectMessage(PathMessage pathMessage) {
        Ln.d("on direct message");
        receiver.onDirectMessage(pathMessage);
    }

    @Override
    public void onReConnect() {
        Ln.d("onReconnect");
        receiver.onReConnect();
    }

    @Override
    public void onDisconnect() {
        Ln.d("onDisconnect");
        receiver.onDisconnect();
    }

    @Override
    public void onAmbientPresence(AmbientPresencePacket ambientPresencePacket) {
        Ln.d("onAmbientPresence");
        receiver.onAmbientPresence(ambientPresencePacket);
    }

    @Override
    public void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> ambientPresencePackets) {
        Ln.d("onAmbientPresenceBulk");
        receiver.onAmbientPresenceBulk(ambientPresencePackets);
    }
}
