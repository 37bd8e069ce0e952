/*
 * Base class for the app-side listener of the service's broadcasts. Constructing it registers it
 * with the given context for the incoming-data action. onReceive decodes each intent into a
 * broadcast object and dispatches it, by its method tag, to one of six abstract callbacks that
 * subclasses implement.
 */
package com.path.messageservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.path.common.util.Ln;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathMessage;
import com.path.messageservice.broadcasts.OnAmbientPresenceBroadcast;
import com.path.messageservice.broadcasts.OnAmbientPresenceBulkBroadcast;

import java.util.List;

public abstract class RemoteXmppServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "RemoteXmppServiceListener";

    Context appContext;
    /**
     * Registration happens inside the constructor, so the receiver is live as soon as it exists,
     * and the context passed here is the one it is registered with.
     */
    public RemoteXmppServiceReceiver(Context appContext) {
        this.appContext = appContext;
        registerBroadcastReceivers();
    }

    private void registerBroadcastReceivers() {
        // Only intents with this action reach onReceive. From API 33 the RECEIVER_NOT_EXPORTED
        // flag keeps broadcasts from other apps out; earlier versions use the plain overload.
        final IntentFilter filter = new IntentFilter("com.path.paperboy.messageservice.RemoteXMPPService.INCOMING_DATA");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Ln.d("received broadcast from XMPP");
        // A null intent is ignored. Otherwise createFromIntent picks the broadcast subclass and
        // each case casts to the type matching its tag, so a tag and class that disagreed would
        // throw ClassCastException.
        if(intent != null) {
            final com.path.messageservice.broadcasts.BaseIncomingBroadcast broadcast = com.path.messageservice.broadcasts.BaseIncomingBroadcast.createFromIntent(intent);
            switch(broadcast.getMethod()) {
                case onConversationMessage:
                    final com.path.messageservice.broadcasts.OnConversationMessageBroadcast cast = (com.path.messageservice.broadcasts.OnConversationMessageBroadcast) broadcast;
                    onConversationMessage(cast.getNodeId(), cast.getMessage());
                    break;
                case onDirectMessage:
                    onDirectMessage(((com.path.messageservice.broadcasts.OnDirectMessageBroadcast) broadcast).getMessage());
                    break;

                case onReConnect:
                    onReConnect();
                    break;
                case onDisconnect:
                    onDisconnect();
                    break;
                case onAmbientPresence:
                    final OnAmbientPresenceBroadcast presenceBroadcast = (OnAmbientPresenceBroadcast) broadcast;
                    onAmbientPresence(presenceBroadcast.getAmbientPresence());
                    break;
                case onAmbientPresenceBulk:
                    final OnAmbientPresenceBulkBroadcast bulkBroadcast = (OnAmbientPresenceBulkBroadcast) broadcast;
                    onAmbientPresenceBulk(bulkBroadcast.getAmbientPresenceList());
                    break;
                // A method tag without a case is only logged, and no callback runs.
                default:
                    Ln.e("Received unknown broadcast from remote service :/");
            }
        }
    }

    protected abstract void onConversationMessage(String conversationId, PathMessage message);
    protected abstract void onDirectMessage(PathMessage message);
    protected abstract void onReConnect();
    protected abstract void onDisconnect();


    protected abstract void onAmbientPresence(final AmbientPresencePacket ambientPresence);
    /**
     * Receives the list decoded from the bulk broadcast, which the service built from an
     * ArrayList.
     */
    protected abstract void onAmbientPresenceBulk(final List<AmbientPresencePacket> presences);
}
