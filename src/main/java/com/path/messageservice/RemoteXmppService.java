/*
 * Exposes an XMPP messaging client to other components through a bound Android service. Binding
 * reads an optional host and port, loads the client library from a secondary dex and returns a
 * lazily created binder. Each binder method wraps the shared client in a call object and returns
 * that call's XmppServiceResponse. The client is created reflectively on first use, with a wrapper
 * passed as its receiver, so events the client reports come back as broadcasts limited to this
 * app's package. The binder and the wrapper are each created once under the same lock on the
 * service instance, and host and port are captured when the binder is first made.
 */
package com.path.messageservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.path.common.util.Ln;
import com.path.messagebase.IXmppClient;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messageservice.broadcasts.BaseIncomingBroadcast;
import com.path.messageservice.broadcasts.EmptyBroadcast;
import com.path.messageservice.broadcasts.OnAmbientPresenceBroadcast;
import com.path.messageservice.broadcasts.OnAmbientPresenceBulkBroadcast;
import com.path.messageservice.broadcasts.OnConversationMessageBroadcast;
import com.path.messageservice.broadcasts.OnDirectMessageBroadcast;
import com.path.messageservice.calls.ConnectCall;
import com.path.messageservice.calls.CreateAndJoinNodeCall;
import com.path.messageservice.calls.DisconnectCall;
import com.path.messageservice.calls.GetChangedConversationsCall;
import com.path.messageservice.calls.GetConversationCall;
import com.path.messageservice.calls.GetMessagesCall;
import com.path.messageservice.calls.GetMessagesForConversationsCall;
import com.path.messageservice.calls.IsConnectedCall;
import com.path.messageservice.calls.IsLoggedInCall;
import com.path.messageservice.calls.PingCall;
import com.path.messageservice.calls.RequestAllAmbientPresencesCall;
import com.path.messageservice.calls.SendDirectMessageCall;
import com.path.messageservice.calls.SendMessageCall;
import com.path.messageservice.calls.SendNodeEntryPingCall;
import com.path.messageservice.calls.SetConversationSettingsCall;
import com.path.messageservice.calls.UpdateAmbientPresenceCall;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

public class RemoteXmppService extends Service {
    private static final String TAG = "RemoteXMPPService";
    public final static String ACTION = "com.path.paperboy.messageservice.RemoteXMPPService.ACTION";
    /**
     * Optional extras on the bind intent, read in onBind: EXTRA_HOST is read as a string and
     * EXTRA_PORT as an int.
     */
    public final static String EXTRA_HOST = "extra_host";
    public final static String EXTRA_PORT = "extra_port";



    @Override
    public IBinder onBind(Intent intent) {


        // Defaults are set on every bind so that a bind without extras does not keep values from
        // an earlier one; the Bundle lookups below fall back to the same values when a key is
        // absent.
        host = "messaging.example";
        port = 443;

        // getExtras returns null when the intent carries no extras, hence the check before reading
        // them.
        final Bundle extras = intent.getExtras();
        if(extras != null) {
            host = extras.getString(EXTRA_HOST, "messaging.example");
            port = extras.getInt(EXTRA_PORT, 443);
        }

        appContext = getApplicationContext();
        // Set before any binder call, so responses unparceled in this process resolve their
        // Parcelable classes through the application class loader.
        XmppServiceResponse.setClassLoader(appContext.getClassLoader());

        // Any Throwable while loading the library, including errors, makes onBind return null, so
        // the binding client receives no binder.
        try {
            xmppLibraryLoader = new XmppLibraryLoader(appContext);
        } catch (Throwable e) {
            return null;
        }

        // host and port only reach the binder the first time it is built; later binds with
        // different extras get the same binder and the same endpoint.
        return getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Ln.d("created REMOTE XMPP Service");
    }

    /**
     * setPackage limits delivery to receivers inside this app's own package.
     */
    private void sendAppBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }


    private String host;
    private int port;
    /**
     * volatile so the unsynchronised first null check in getBinder sees a fully published binder.
     */
    private volatile IXmppService.Stub mBinder;
    Context appContext;
    /**
     * Double-checked lazy creation: the fast path skips the lock once mBinder is set, and the
     * second check inside the lock stops two concurrent binds from each building a binder.
     */
    private IXmppService.Stub getBinder() {
        Ln.d("called getBinder!!!");
        if(mBinder == null) {
            synchronized(RemoteXmppService.this) {
                if (mBinder == null) {
                    mBinder =  createBinder(host, port);
                }
            }
        }
        Ln.d("completed getBinder!!!");
        return mBinder;
    }

    /**
     * Set in onBind and read by XmppClientWrapper's constructor, so a wrapper can only be built
     * after a bind has loaded the library.
     */
    XmppLibraryLoader xmppLibraryLoader;
    /**
     * The host and port parameters shadow the fields, so the values passed on the first call stay
     * fixed for this binder's lifetime; apart from echo, every method delegates to the one lazily
     * created client.
     */
    private IXmppService.Stub createBinder(final String host, final int port) {

        return new IXmppService.Stub() {
            private volatile XmppClientWrapper clientWrapper;

            // Locks on the service instance, the same monitor getBinder uses. If the wrapper
            // constructor throws, the error is logged, the field stays null and the next call
            // tries again.
            private XmppClientWrapper getWrapper() {
                if(clientWrapper == null) {
                    synchronized(RemoteXmppService.this) {
                        if (clientWrapper == null) {
                            try {
                                clientWrapper = new XmppClientWrapper(host, port);
                            } catch (Exception e) {
                                Ln.e("error while creating client wrapper. this should not happen, looks like dex file is corrupted");
                            }
                        }
                    }
                }

                return clientWrapper;
            }

            @Override
            public String echo(String inString) {
                // Adding a char to a String concatenates, so "hi" returns "hi hi".
                return inString + ' ' + inString;
            }

            @Override
            public XmppServiceResponse connect(final String username, final String password, final String resourceName) {
                // Each method builds a new call object around the shared client and returns what
                // its run produces, synchronously within the incoming binder call.
                return new ConnectCall(getWrapper().getXmppClient(), username, password, resourceName).run();
            }

            @Override
            public XmppServiceResponse getChangedConversations(final Map conversations, final boolean overwriteExisting) {
                return new GetChangedConversationsCall(getWrapper().getXmppClient(), conversations, overwriteExisting).run();
            }

            @Override
            public XmppServiceResponse send(final PathConversationNode root, final PathMessage message) {
                return new SendMessageCall(getWrapper().getXmppClient(), root, message).run();
            }
            
            @Override
            public XmppServiceResponse sendDirectMessage(final String recipientId, final PathMessage message) {
                return new SendDirectMessageCall(getWrapper().getXmppClient(), recipientId, message).run();
            }

            @Override
            public XmppServiceResponse sendNodeEntryPing(final PathConversationNode node) {
                return new SendNodeEntryPingCall(getWrapper().getXmppClient(), node).run();
            }



            @Override
            public XmppServiceResponse updateAmbientPresence(final AmbientPresencePacket ambientPresence) {
                return new UpdateAmbientPresenceCall(getWrapper().getXmppClient(), ambientPresence).run();
            }

            @Override
            public XmppServiceResponse requestAllAmbientPresences() {
                return new RequestAllAmbientPresencesCall(getWrapper().getXmppClient()).run();
            }

            @Override
            public XmppServiceResponse getConversation(final String id) {
                return new GetConversationCall(getWrapper().getXmppClient(), id).run();

            }

            @Override
            public XmppServiceResponse isConnected() {
                return new IsConnectedCall(getWrapper().getXmppClient()).run();
            }

            @Override
            public XmppServiceResponse isLoggedIn() {
                return new IsLoggedInCall(getWrapper().getXmppClient()).run();
            }

            @Override
            public XmppServiceResponse getMessages(final String conversationId, final int count, final String since, final String until) {
                return new GetMessagesCall(getWrapper().getXmppClient(), conversationId, count, since, until).run();
            }

            @Override
            public XmppServiceResponse getMessagesForConversations(final MultiGetMessagesRequest request) {
                return new GetMessagesForConversationsCall(getWrapper().getXmppClient(), request).run();
            }

            @Override
            public XmppServiceResponse disconnect() {
                return new DisconnectCall(getWrapper().getXmppClient()).run();
            }

            @Override
            public XmppServiceResponse createAndJoinNode(final PathConversationNode node) {
                return new CreateAndJoinNodeCall(getWrapper().getXmppClient(), node).run();

            }

            @Override
            public XmppServiceResponse setNodeSettings(final String conversationId, Map settings) {
                return new SetConversationSettingsCall(getWrapper().getXmppClient(), conversationId, settings).run();
            }

            @Override
            public XmppServiceResponse ping(long pingId)
            {
                return new PingCall(getWrapper().getXmppClient(), pingId).run();
            }
        };
    }


    /**
     * Bridges the dynamically loaded client and the app: it holds the client instance and, as that
     * client's IXmppClientReceiver, turns each callback into a broadcast to this app's package.
     */
    public class XmppClientWrapper implements IXmppClientReceiver {
        IXmppClient wrapped;
        /**
         * The reflection exceptions are thrown unchanged and caught in getWrapper;
         * xmppLibraryLoader and appContext must already be set by onBind.
         */
        public XmppClientWrapper(String host, int port) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
            // the client implementation lives in the secondary dex and is created reflectively
            final Class clientClass = RemoteXmppService.this.xmppLibraryLoader.loadClass("com.path.messaging.SimpleXmppClient");
            // getConstructor needs an exact parameter match, so the loaded class must declare
            // (Context, IXmppClientReceiver, Boolean, String, int), with a boxed Boolean and a
            // primitive int; the debug flag is autoboxed by newInstance.
            final Constructor<IXmppClient> constructor = clientClass.getConstructor(Context.class, IXmppClientReceiver.class, Boolean.class, String.class, int.class);
            // Passing this wrapper as the receiver routes the client's events into the callback
            // methods below.
            wrapped = constructor.newInstance(RemoteXmppService.this.appContext, XmppClientWrapper.this, Ln.isDebugEnabled(), host, port);


        }
        public IXmppClient getXmppClient() {
            return wrapped;
        }

        @Override
        public void onConversationMessage(String conversationId, PathMessage message) {
            // Each callback wraps its arguments in the matching broadcast type and sends its
            // Intent; RemoteXmppServiceReceiver decodes it again by method tag.
            RemoteXmppService.this.sendAppBroadcast(new OnConversationMessageBroadcast(conversationId, message).toIntent());
        }

        @Override
        public void onDirectMessage(PathMessage message) {
            RemoteXmppService.this.sendAppBroadcast(new OnDirectMessageBroadcast(message).toIntent());
        }

        @Override
        public void onReConnect() {
            // Connection events carry no payload, so only the method tag travels in an
            // EmptyBroadcast.
            RemoteXmppService.this.sendAppBroadcast(new EmptyBroadcast(BaseIncomingBroadcast.Method.onReConnect).toIntent());
        }

        @Override
        public void onDisconnect() {
            RemoteXmppService.this.sendAppBroadcast(new EmptyBroadcast(BaseIncomingBroadcast.Method.onDisconnect).toIntent());
        }

        @Override
        public void onAmbientPresence(AmbientPresencePacket ambientPresence) {
            RemoteXmppService.this.sendAppBroadcast(new OnAmbientPresenceBroadcast(ambientPresence).toIntent());
        }

        @Override
        public void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> bulkPresences) {
            RemoteXmppService.this.sendAppBroadcast(new OnAmbientPresenceBulkBroadcast(bulkPresences).toIntent());
        }
    }
}
