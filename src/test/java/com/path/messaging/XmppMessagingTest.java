/*
 * Exercises the app's messaging classes against an XmppServer started before each test and stopped
 * after it. One user talks through RemoteXmppService's binder, whose results the test reads
 * through each call's Response type. The other user is a SimpleXmppClient whose Inbox queues
 * whatever arrives. The tests cover delivery in both directions, history paging with before and
 * since timestamps, resending after the server restarts on the same port, and parsing a text
 * extension that carries a language attribute.
 */
package com.path.messaging;

import static com.path.StandInsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.path.StandInsTest;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.exceptions.NodeDoesNotExistException;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.extensions.PathExtension;
import com.path.messageservice.IXmppService;
import com.path.messageservice.RemoteXmppService;
import com.path.messageservice.broadcasts.BaseIncomingBroadcast;
import com.path.messageservice.broadcasts.OnConversationMessageBroadcast;
import com.path.messageservice.calls.ConnectCall;
import com.path.messageservice.calls.CreateAndJoinNodeCall;
import com.path.messageservice.calls.GetConversationCall;
import com.path.messageservice.calls.GetMessagesCall;
import com.path.messageservice.calls.SendMessageCall;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import standin.xmpp.XmppServer;

/**
 * The app's messaging classes against the messaging server stand-in: one user through
 * RemoteXmppService's binder, the other through a second SimpleXmppClient.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppMessagingTest {
    private XmppServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        StandInsTest.parsersTakeTurns();
        server = new XmppServer();
        // start returns the port it listens on. The port is kept for the service and the clients,
        // and for restarting the server on the same port later.
        port = server.start(0);
    }

    @After
    public void stopServer() {
        // Runs after every test, including the one that has already stopped and restarted the
        // server.
        server.stop();
    }

    @Test
    public void textGoesThroughServiceAndReplyComesBackAsBroadcast() throws Throwable {
        IXmppService alice = bindService();
        // The connect result is read through its Response type, as every binder result is here.
        new ConnectCall.Response(alice.connect("alice", "secret", "phone"));
        Inbox bobInbox = new Inbox();
        SimpleXmppClient bob = client(bobInbox, "bob");

        PathConversationNode node = new PathConversationNode();
        node.setNodeId("conv-1");
        node.addParticipant("bob");
        // Before the node is created, asking for it must throw NodeDoesNotExistException, either
        // from the call or from its Response wrapper.
        try {
            new GetConversationCall.Response(alice.getConversation("conv-1"));
            fail("node exists before it was created");
        } catch (NodeDoesNotExistException expected) {
            // the app creates the node on this answer
        }
        new CreateAndJoinNodeCall.Response(alice.createAndJoinNode(node));
        // The send response must carry a sent timestamp.
        Date sent = new SendMessageCall.Response(alice.send(node, text("hi bob", new Date()))).getSentTimestamp();
        assertNotNull(sent);

        // Waits up to 30 s; on timeout poll returns null and the next line fails with a
        // NullPointerException.
        PathMessage received = bobInbox.messages.poll(30, TimeUnit.SECONDS);
        assertEquals("hi bob", ((TextPayload) received.getPathPayload()).getText());
        assertEquals("alice", received.getFrom());
        // The node id is queued alongside each conversation message, so it shows which
        // conversation the text came in on.
        assertEquals("conv-1", bobInbox.nodes.poll());
        // The sender appears among the participants that the receiving client sees for the
        // conversation.
        assertTrue(bob.getConversation("conv-1").getParticipants().contains("alice"));

        bob.send(bob.getConversation("conv-1"), text("hi alice", new Date()));
        // The reply reaches the service's user as a broadcast intent on the application, not as a
        // callback.
        OnConversationMessageBroadcast reply = awaitConversationBroadcast("hi alice");
        assertEquals("conv-1", reply.getNodeId());
        assertEquals("bob", reply.getMessage().getFrom());
    }

    @Test
    public void historyPagesBackWithBeforeAndForwardWithSince() throws Throwable {
        IXmppService alice = bindService();
        new ConnectCall.Response(alice.connect("alice", "secret", "phone"));
        PathConversationNode node = new PathConversationNode();
        node.setNodeId("conv-2");
        new CreateAndJoinNodeCall.Response(alice.createAndJoinNode(node));
        // Timestamps start a minute in the past and step one second per message, from m1 at
        // start+1000 ms to m5 at start+5000 ms, so their order is fixed.
        long start = System.currentTimeMillis() - 60000;
        for (int i = 1; i <= 5; i++) {
            alice.send(node, text("m" + i, new Date(start + i * 1000)));
        }

        // The arguments are node, limit, before and since. With neither bound set, the two newest
        // messages come back newest first.
        List<PathMessage> newest = new GetMessagesCall.Response(alice.getMessages("conv-2", 2, null, null)).getMessages();
        assertEquals("[m5, m4]", texts(newest));
        // oldestShown is m4's timestamp, and the page before it is m3 then m2.
        String oldestShown = newest.get(1).getMetadata().getTimestampString();
        List<PathMessage> older = new GetMessagesCall.Response(alice.getMessages("conv-2", 2, oldestShown, null)).getMessages();
        assertEquals("[m3, m2]", texts(older));
        // seen is m3's timestamp. Asking for messages since it, with room for ten, returns only m5
        // and m4, so the bound itself is excluded.
        String seen = older.get(0).getMetadata().getTimestampString();
        List<PathMessage> newer = new GetMessagesCall.Response(alice.getMessages("conv-2", 10, null, seen)).getMessages();
        assertEquals("[m5, m4]", texts(newer));
    }

    @Test
    public void messageSentWhileServerIsDownGoesOutAfterReconnect() throws Throwable {
        Inbox aliceInbox = new Inbox();
        SimpleXmppClient alice = client(aliceInbox, "alice");
        Inbox bobInbox = new Inbox();
        SimpleXmppClient bob = client(bobInbox, "bob");
        PathConversationNode node = new PathConversationNode();
        node.setNodeId("conv-3");
        node.addParticipant("bob");
        alice.createAndJoinNode(node);

        // Stopping the server must reach the client as an onDisconnect within 30 s; a timeout
        // yields null, which fails when unboxed.
        server.stop();
        assertTrue(aliceInbox.disconnects.poll(30, TimeUnit.SECONDS));
        PathMessage pending = text("are you there?", new Date());
        try {
            // Sending while disconnected must throw a ParcelableException or an
            // IllegalStateException and leave the client disconnected.
            alice.send(node, pending);
            fail("sent while the server is down");
        } catch (ParcelableException | IllegalStateException expected) {
            assertFalse(alice.isConnected());
        }

        // Restarting on the saved port lets both clients reconnect to the address they were built
        // with.
        server.start(port);
        alice.connect("alice", "pw-alice", "phone");
        // The receiving client is reconnected as well before the resend.
        bob.connect("bob", "pw-bob", "tab");
        // The same message object that failed to send is sent again and must arrive.
        alice.send(node, pending);
        PathMessage received = bobInbox.messages.poll(30, TimeUnit.SECONDS);
        assertEquals("are you there?", ((TextPayload) received.getPathPayload()).getText());
    }

    @Test
    public void textWithALanguageAttributeIsRead() throws Exception {
        // Looks up the extension provider registered for the path element in the path:message:v1
        // namespace.
        PacketExtensionProvider provider = (PacketExtensionProvider) ProviderManager.getInstance().getExtensionProvider("path", "path:message:v1");
        XmlPullParser xml = new MXParser();
        // Namespace processing is on so the element's xmlns is resolved and xml:lang is read as a
        // namespaced attribute.
        xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xml.setInput(new StringReader("<path xmlns='path:message:v1' type='text'><text xml:lang='es'>hola</text></path>"));
        // Moves from the start of the document to the path start tag, where the provider begins
        // parsing.
        xml.next();
        TextPayload text = ((PathExtension) provider.parseExtension(xml)).getPayload();
        // The language attribute on the text element does not stop its content from being read.
        assertEquals("hola", text.getText());
    }

    /**
     * Binds RemoteXmppService with host and port extras pointing at this test's server and wraps
     * the returned binder as an IXmppService.
     */
    private IXmppService bindService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteXmppService.class)
                .putExtra(RemoteXmppService.EXTRA_HOST, "127.0.0.1")
                .putExtra(RemoteXmppService.EXTRA_PORT, port);
        return IXmppService.Stub.asInterface(Robolectric.setupService(RemoteXmppService.class).onBind(intent));
    }

    /**
     * Creates and connects a client for the user, with a password of pw- followed by the user name
     * and the resource tab.
     */
    private SimpleXmppClient client(Inbox inbox, String user) throws Throwable {
        SimpleXmppClient client = new SimpleXmppClient(RuntimeEnvironment.getApplication(), inbox, false, "127.0.0.1", port);
        client.connect(user, "pw-" + user, "tab");
        return client;
    }

    private static PathMessage text(String text, Date time) {
        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(time);
        return new PathMessage(metadata, new TextPayload(text));
    }

    /**
     * Renders the texts in list order as a string such as [m5, m4]; every payload must be a
     * TextPayload.
     */
    private static String texts(List<PathMessage> messages) {
        List<String> texts = new ArrayList<String>();
        for (PathMessage message : messages) {
            texts.add(((TextPayload) message.getPathPayload()).getText());
        }
        return texts.toString();
    }

    /**
     * Scans every broadcast the application has sent so far. It returns the first
     * conversation-message broadcast that carries the given text, or null while none has arrived.
     */
    private OnConversationMessageBroadcast awaitConversationBroadcast(String text) throws Exception {
        return await(() -> {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                BaseIncomingBroadcast broadcast = BaseIncomingBroadcast.createFromIntent(intent);
                if (broadcast instanceof OnConversationMessageBroadcast
                        && text.equals(((TextPayload) ((OnConversationMessageBroadcast) broadcast).getMessage().getPathPayload()).getText())) {
                    return (OnConversationMessageBroadcast) broadcast;
                }
            }
            return null;
        });
    }

    /**
     * Receiver with three blocking queues filled from the client's callbacks. Conversation
     * messages add the node id and then the message, direct messages go only to the message queue,
     * and each disconnect adds true.
     */
    private static class Inbox implements IXmppClientReceiver {
        final BlockingQueue<PathMessage> messages = new LinkedBlockingQueue<PathMessage>();
        final BlockingQueue<String> nodes = new LinkedBlockingQueue<String>();
        final BlockingQueue<Boolean> disconnects = new LinkedBlockingQueue<Boolean>();

        public void onConversationMessage(String nodeId, PathMessage message) {
            nodes.add(nodeId);
            messages.add(message);
        }

        public void onDirectMessage(PathMessage message) {
            messages.add(message);
        }

        public void onReConnect() {
        }

        public void onDisconnect() {
            disconnects.add(true);
        }

        public void onAmbientPresence(AmbientPresencePacket presence) {
        }

        public void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> presences) {
        }
    }
}
