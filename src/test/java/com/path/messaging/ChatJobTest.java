/*
 * End-to-end messaging tests with the app signed in. Each test signs up users, signs one of them
 * in, and talks to the other through a separate SimpleXmppClient connected to the messaging host
 * the app uses. Messages from the app are read off that client's queue-backed receiver. Replies
 * sent from it are checked in the app's MessageModel, in the open chat fragment's adapter, or in
 * the chat list's views. The helper fields are filled by signInWithBobOnline, so only tests that
 * call it may use them, and the last test checks MessageController's send permits around an
 * interrupted job.
 */
package com.path.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.path.StandInsTest;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.prefs.BuildPrefs;
import com.path.controllers.message.MessageController;
import com.path.fragments.ChatConversationFragment;
import com.path.fragments.ChatConversationTest;
import com.path.jobs.messaging.SendPendingMessageUpdatesJob;
import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.ReadPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.payloads.TypingPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messageservice.RemoteXmppService;
import com.path.model.BaseUserModel;
import com.path.model.ConversationModel;
import com.path.model.MessageModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.RecordStatus;
import com.path.server.path.model2.User;
import com.path.views.messaging.LazyChatMessageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A signed-in user sends a text through MessageController; it goes out through
 * RemoteXmppService and the messaging stand-in and reaches a second user's client, whose reply
 * comes back through the app's receive path into the conversation, unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest extends StandInsTest {
    /**
     * The first user signed up is reached only through its own client; the second user's login
     * response is saved as the app's session, so the app acts as that user.
     */
    @Test
    public void textSentInAppReachesOtherUserAndReplyShowsUnread() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");

        Inbox bobInbox = new Inbox();
        // Uses the app's configured messaging port on the loopback address, so this client meets
        // the app on the same server.
        SimpleXmppClient bobClient = new SimpleXmppClient(RuntimeEnvironment.getApplication(), bobInbox, false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port);
        bobClient.connect(bob.getJabberId(), "pw-bob", "tab");

        MessageController messages = App.get(MessageController.class);
        ArrayList<String> jids = new ArrayList<String>();
        jids.add(bob.getJabberId());
        Conversation conversation = call(() -> messages.createConversation(jids));
        messages.sendText(conversation.getId(), "hi bob");

        // The inbox's poll is non-blocking and yields null until the client has queued a
        // conversation message.
        PathMessage received = await(bobInbox.messages::poll);
        assertEquals("hi bob", ((TextPayload) received.getPathPayload()).getText());

        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(new Date());
        // The reply goes to the same conversation node the app created, looked up by its node id
        // on the receiving client.
        bobClient.send(bobClient.getConversation(conversation.getNodeId()), new PathMessage(metadata, new TextPayload("hi ann")));
        MessageModel model = App.get(MessageModel.class);
        // Recent messages are limited to two, the sent text and the reply. The loop keeps the last
        // one not marked as the user's own, so the lambda yields null while only the sent text is
        // stored.
        Message reply = await(() -> {
            Message other = null;
            for (Message message : call(() -> model.getRecentMessages(conversation.getId(), 2))) {
                other = message.isMine() ? other : message;
            }
            return other;
        });
        assertEquals("hi ann", reply.getSummary());
        // An incoming reply arrives unread and is the only unread message counted.
        assertFalse(reply.isRead());
        assertEquals(1, call(() -> messages.refreshUnreadCount()).intValue());
    }

    /** On the open conversation: Bob's typing shows as a row, and his read receipt marks the sent message read. */
    @Test
    public void openConversationShowsBobTypingAndTheSentMessageRead() throws Throwable {
        signInWithBobOnline();
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        ChatConversationFragment chat = ChatConversationTest.open(conversation.getId());
        ((TextView) chat.getView().findViewById(com.path.R.id.message_edit_text)).setText("hi bob");
        chat.getView().findViewById(com.path.R.id.send_button).performClick();
        // The list view's adapter is a HeaderViewListAdapter, so the chat adapter is reached
        // through getWrappedAdapter.
        LazyChatMessageAdapter shown = (LazyChatMessageAdapter) ((HeaderViewListAdapter) ((ListView) chat.getView().findViewById(com.path.R.id.chat_list)).getAdapter()).getWrappedAdapter();
        // One-element holder, because the await lambda cannot assign a local variable. It keeps
        // the first non-typing message the other client receives, and its item id is what the read
        // receipt names later.
        PathMessage[] got = new PathMessage[1];
        // an open keyboard may tell Bob that the user is typing first
        await(() -> (got[0] = bobInbox.poll()) != null && got[0].getType() != ExtensionType.TYPING);
        PathConversationNode node = bobPhone.getConversation(conversation.getNodeId());

        TypingPayload typing = new TypingPayload();
        typing.setStatus(true);
        bobPhone.send(node, new PathMessage(now(), typing));
        // A typing row is added after the message rows, so getCount exceeds getListCount by one,
        // and index getListCount is that extra row.
        await(() -> shown.getCount() == shown.getListCount() + 1);
        Message typingRow = shown.getMessageAt(shown.getListCount());
        assertEquals(ExtensionType.TYPING, typingRow.getExtensionType());
        assertEquals(bob.getJabberId(), typingRow.getFromJabberId());

        // Waits for the sent message to reach SYNC before taking the status string. The captured
        // text is then the synced, unread one, so the later difference comes from the read receipt
        // and not from the send finishing.
        await(() -> shown.getMessageAt(0).getRecordStatus() == RecordStatus.SYNC);
        String unread = shown.getMessageAt(0).createStatusString(new Date());
        // The receipt names the item id as the other client received it and is sent as an UPDATE
        // action.
        PathMessage read = new PathMessage(now(), new ReadPayload(got[0].getItemId()));
        read.setActionType(ActionType.UPDATE);
        bobPhone.send(node, read);
        // The read receipt map is keyed by the reader's jabber id.
        await(() -> shown.getMessageAt(0).getReadReceiptMap().containsKey(bob.getJabberId()));
        // its status line now tells that Bob read it
        assertNotEquals(unread, shown.getMessageAt(0).createStatusString(new Date()));
    }

    /** The other way: Ann's typing, and her read receipt for Bob's reply on her screen, reach Bob, her contact. */
    @Test
    public void bobGetsAnnsTypingAndHerReadReceipt() throws Throwable {
        signInWithBobOnline();
        // Ann opens the app from the launcher: the home loads her own profile
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The entry activity hands over to MainActivity through a started intent; the test waits
        // for that intent and builds MainActivity from it.
        Robolectric.buildActivity(MainActivity.class, await(() -> shadowOf(entry).getNextStartedActivity())).setup();
        // Waits until the signed-in user's own profile is available from BaseUserModel.
        await(() -> App.get(BaseUserModel.class).getMe());
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        ChatConversationFragment chat = ChatConversationTest.open(conversation.getId());
        // once the conversation stands on the server, Bob sees Ann typing
        await(() -> ((Conversation) App.get(ConversationModel.class).getById(conversation.getId())).isReadyOnServer());
        ((TextView) chat.getView().findViewById(com.path.R.id.message_edit_text)).setText("hi bob");
        // The next message the other client queues after text is entered is expected to be a
        // typing status set to true.
        PathMessage typing = next(bobInbox);
        assertEquals(ExtensionType.TYPING, typing.getType());
        assertTrue(((TypingPayload) typing.getPathPayload()).getStatus());
        chat.getView().findViewById(com.path.R.id.send_button).performClick();
        ListView list = (ListView) chat.getView().findViewById(com.path.R.id.chat_list);
        // Waits until a row in the list shows the sent text.
        await(() -> findText(list, "hi bob"));

        bobPhone.send(bobPhone.getConversation(conversation.getNodeId()), new PathMessage(now(), new TextPayload("hi ann")));
        View reply = await(() -> findText(list, "hi ann"));
        // The reply row must be visible and laid out with a height, not merely present in the
        // adapter.
        assertTrue(reply.isShown() && reply.getHeight() > 0);
        PathMessage[] got = new PathMessage[1];
        // Skips any other queued messages until one carrying a ReadPayload arrives.
        await(() -> (got[0] = bobInbox.poll()) != null && got[0].getPathPayload() instanceof ReadPayload);
        LazyChatMessageAdapter shown = (LazyChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Index 0 holds the sent text and index 1 the reply, so the receipt must name the reply's
        // id.
        assertEquals(shown.getMessageAt(1).getId(), ((ReadPayload) got[0].getPathPayload()).getItemId());
    }

    /** A chat job whose thread is interrupted (a log-out resets the queues) before it gets its sync permit gives none back. */
    @Test
    public void interruptedChatJobLeavesTheSyncPermitsAsTheyWere() throws Throwable {
        MessageController messages = App.get(MessageController.class);
        // Records the permit count before the job runs, so the check compares against it rather
        // than a fixed number.
        int permits = messages.sendPermits.availablePermits();
        SendPendingMessageUpdatesJob job = new SendPendingMessageUpdatesJob();
        App.injectJob(job);
        // Setting the interrupt flag on the test thread makes the job's wait for a permit end at
        // once, as a log-out reset would.
        Thread.currentThread().interrupt();
        job.safeRun(1);
        // Clears the interrupt flag so it does not carry over into later code on this thread.
        Thread.interrupted();
        // No permit was taken or returned, so the count is unchanged.
        assertEquals(permits, messages.sendPermits.availablePermits());
    }

    /**
     * Filled by signInWithBobOnline; null in tests that do not call it.
     */
    private User bob;
    /**
     * Queue that the connected client's receiver fills, as returned by connect.
     */
    private BlockingQueue<PathMessage> bobInbox;
    /**
     * Client used to send this user's typing status, text and read receipts into the conversation.
     */
    private SimpleXmppClient bobPhone;

    /** Ann signs in here with Bob as her contact, known on this phone; Bob's client and phone are online. */
    private void signInWithBobOnline() throws Throwable {
        bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        addContacts(bob);
        // connect returns the queue that receives what the app sends to this user.
        bobInbox = connect(bob);
        bobPhone = ChatConversationTest.phone(bob);
    }

    /**
     * Builds metadata stamped with the current time, used for every outgoing message in these
     * tests.
     */
    private static MetadataPayload now() {
        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(new Date());
        return metadata;
    }

    /**
     * Receiver that queues only conversation messages; every other callback does nothing. A
     * blocking queue lets the client's thread add messages while the test thread polls.
     */
    private static class Inbox implements IXmppClientReceiver {
        final BlockingQueue<PathMessage> messages = new LinkedBlockingQueue<PathMessage>();

        public void onConversationMessage(String nodeId, PathMessage message) {
            messages.add(message);
        }

        public void onDirectMessage(PathMessage message) {
        }

        public void onReConnect() {
        }

        public void onDisconnect() {
        }

        public void onAmbientPresence(AmbientPresencePacket presence) {
        }

        public void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> presences) {
        }
    }
}
