/*
 * Binder interface for the messaging service. Each method except echo returns an
 * XmppServiceResponse, and Stub is the base a service implements. asInterface only hands back an
 * object living in the same process; a binder from another process gets an IllegalStateException
 * instead of a proxy.
 */
package com.path.messageservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;

import java.util.Map;

/**
 * Binder interface of RemoteXmppService. Every call answers with an XmppServiceResponse.
 */
public interface IXmppService extends IInterface {
    String echo(String inString) throws RemoteException;
    XmppServiceResponse connect(String username, String password, String resourceName) throws RemoteException;
    XmppServiceResponse getChangedConversations(Map conversations, boolean withPlacesNodes) throws RemoteException;
    XmppServiceResponse send(PathConversationNode node, PathMessage message) throws RemoteException;
    XmppServiceResponse sendDirectMessage(String recipientId, PathMessage message) throws RemoteException;
    XmppServiceResponse sendNodeEntryPing(PathConversationNode node) throws RemoteException;
    XmppServiceResponse updateAmbientPresence(AmbientPresencePacket ambientPresence) throws RemoteException;
    XmppServiceResponse requestAllAmbientPresences() throws RemoteException;
    XmppServiceResponse getConversation(String id) throws RemoteException;
    XmppServiceResponse isConnected() throws RemoteException;
    XmppServiceResponse isLoggedIn() throws RemoteException;
    XmppServiceResponse getMessages(String conversationId, int count, String before, String since) throws RemoteException;
    XmppServiceResponse getMessagesForConversations(MultiGetMessagesRequest request) throws RemoteException;
    XmppServiceResponse disconnect() throws RemoteException;
    XmppServiceResponse createAndJoinNode(PathConversationNode node) throws RemoteException;
    XmppServiceResponse setNodeSettings(String conversationId, Map settings) throws RemoteException;
    XmppServiceResponse ping(long timeout) throws RemoteException;

    /**
     * Service side of the interface. The service is bound inside the app's process, so clients get
     * the service's own object back from asInterface.
     */
    abstract class Stub extends Binder implements IXmppService {
        /**
         * Token registered with attachInterface and looked up by queryLocalInterface, so both
         * lookups depend on this exact string.
         */
        private static final String DESCRIPTOR = "com.path.messageservice.IXmppService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IXmppService asInterface(IBinder binder) {
            // A null binder yields null instead of throwing.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Within the same process queryLocalInterface returns the Stub itself, which is cast
            // and returned directly with no marshalling.
            if (local instanceof IXmppService) {
                return (IXmppService) local;
            }
            // A binder from another process has no local interface, and no proxy class exists
            // here, so the lookup fails at once.
            throw new IllegalStateException("IXmppService is served only inside the app's process");
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder.
            return this;
        }
    }
}
