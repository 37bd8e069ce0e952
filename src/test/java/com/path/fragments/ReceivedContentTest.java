package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.prefs.BuildPrefs;
import com.path.controllers.message.MessageController;
import com.path.internaluri.providers.ConversationUri;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.User;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 24: a long press on a received text bubble offers "copy", which puts its text on the
 * clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedContentTest extends StandInsTest {
    @Test
    public void longPressCopiesReceivedText() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        BlockingQueue<PathMessage> bobInbox = connect(bob);
        App.get(MessageController.class).sendText(conversation.getId(), "hi bob");
        next(bobInbox);

        Intent open = BaseActivity.intentFor(App.getInstance(), ChatFragmentActivity.class, ChatConversationFragment.class,
                new ConversationUri(conversation.getId(), Messageable$Type.USER), null);
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, open).setup().get();
        ChatConversationFragment fragment = (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
        IXmppClientReceiver ignore = (IXmppClientReceiver) Proxy.newProxyInstance(IXmppClientReceiver.class.getClassLoader(),
                new Class<?>[]{IXmppClientReceiver.class}, (proxy, method, args) -> null);
        SimpleXmppClient bobPhone = new SimpleXmppClient(RuntimeEnvironment.getApplication(), ignore, false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port);
        bobPhone.connect(bob.getJabberId(), "pw", "phone");
        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(new Date());
        bobPhone.send(bobPhone.getConversation(conversation.getNodeId()), new PathMessage(metadata, new TextPayload("call me at noon")));
        View bubble = null;
        for (int i = 0; i < 200 && bubble == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            for (int row = 0; row < fragment.listView.getChildCount(); row++) {
                TextView text = (TextView) fragment.listView.getChildAt(row).findViewById(com.path.R.id.message_tv);
                if (text != null && "call me at noon".equals(text.getText().toString())) bubble = fragment.listView.getChildAt(row).findViewById(com.path.R.id.bubble_iv);
            }
        }
        bubble.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("call me at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
