package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.BaseEntryPointActivity$UriType;
import com.path.common.util.HashUtil;
import com.path.internaluri.providers.ConversationUri;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.User;
import com.path.base.prefs.BuildPrefs;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 11, 12, 16, 17, 34 on the conversation screen, opened as a notification tap opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest extends StandInsTest {

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 600 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, met);
    }

    /** Bob's own phone: a messaging client that ignores what it receives. */
    private static SimpleXmppClient phone(User user) throws Throwable {
        IXmppClientReceiver ignore = (IXmppClientReceiver) Proxy.newProxyInstance(IXmppClientReceiver.class.getClassLoader(),
                new Class<?>[]{IXmppClientReceiver.class}, (proxy, method, args) -> null);
        SimpleXmppClient client = new SimpleXmppClient(RuntimeEnvironment.getApplication(), ignore, false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port);
        client.connect(user.getJabberId(), "pw", "phone");
        return client;
    }

    /** Opens the conversation the way a tap on its notification does: through the entry activity. */
    private static ChatConversationFragment open(long convId) throws Exception {
        Intent tap = BaseEntryPointActivity.intentForNotification(App.getInstance(),
                new ConversationUri(convId, Messageable$Type.USER).toString(), BaseEntryPointActivity$UriType.LOCAL, null);
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, tap).setup().get();
        Intent[] next = new Intent[1];
        await("the entry activity opened nothing", () -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        assertEquals(ChatFragmentActivity.class.getName(), next[0].getComponent().getClassName());
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
    }

    private static void signIn(String email) throws Exception {
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login(email, "secret1")), email);
        App.get(UserSession.class).setOnboardingPending(false);
    }

    @Test
    public void historyShowsAndOlderMessagesPageIn() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        User ann = signUp("ann@example.org", "Ann Lee");
        // Bob started the conversation on his phone and wrote 45 lines before Ann signed in here
        SimpleXmppClient bobPhone = phone(bob);
        List<String> jids = new ArrayList<String>(Arrays.asList(bob.getJabberId(), ann.getJabberId()));
        Collections.sort(jids);
        PathConversationNode node = new PathConversationNode();
        node.setNodeId(HashUtil.md5(jids.get(0) + ":" + jids.get(1)).toUpperCase());
        node.setParticipants(jids);
        bobPhone.createAndJoinNode(node);
        long start = System.currentTimeMillis() - 60000;
        for (int i = 1; i <= 45; i++) {
            MetadataPayload metadata = new MetadataPayload();
            metadata.setTimestampFromDate(new Date(start + i * 1000));
            bobPhone.send(node, new PathMessage(metadata, new TextPayload("line " + i)));
        }
        signIn("ann@example.org");
        // Ann opens the app: it connects and syncs her conversations
        Activity launcher = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await("the app did not open home", () -> shadowOf(launcher).getNextStartedActivity() != null);
        ConversationModel conversations = App.get(ConversationModel.class);
        await("the conversation did not sync", () -> conversations.findByNodeId(node.getNodeId()) != null);
        Conversation conversation = conversations.findByNodeId(node.getNodeId());

        ChatConversationFragment chat = open(conversation.getId());
        await("the newest page did not show", () -> chat.adapter.getListCount() == 40);
        assertEquals("line 45", ((TextPayload) chat.adapter.getMessageAt(39).getPayload()).getText());

        // at the top, pulling the list down loads the older page
        chat.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        chat.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 400; y += 10) {
            chat.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        chat.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        await("the older page did not show", () -> chat.adapter.getListCount() == 45);
        assertEquals("line 1", ((TextPayload) chat.adapter.getMessageAt(0).getPayload()).getText());
    }
}
