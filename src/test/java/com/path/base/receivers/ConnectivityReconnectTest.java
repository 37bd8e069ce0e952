/*
 * Checks that a text sent while messaging is down is delivered after connectivity returns. The
 * base class provides signUp, call, connect, next, await and xmpp. The test sends a first text,
 * then removes the active network and stops the messaging server. It sends a second text, waits
 * for back-off with one message pending, restarts the server and reconnects Bob. Finally it
 * reports a Wi-Fi connection, broadcasts the connectivity change and waits for the text in Bob's
 * inbox.
 */
package com.path.base.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.prefs.BuildPrefs;
import com.path.common.util.guava.Lists;
import com.path.controllers.message.MessageController;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.MessageModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.User;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The messaging server goes away while the network is down; a text written meanwhile
 * fails and stays pending, and the connectivity broadcast that follows the network's return makes
 * the app log in again and send it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReconnectTest extends StandInsTest {
    @Test
    public void connectivityChangeReconnectsAndSendsPendingMessage() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        // Ann's log-in is saved after both sign-ups, so the app acts as Ann and Bob is only the
        // recipient.
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        BlockingQueue<PathMessage> bobInbox = connect(bob);
        MessageController messages = App.get(MessageController.class);
        Conversation conversation = call(() -> messages.createConversation(Lists.newArrayList(bob.getJabberId())));
        messages.sendText(conversation.getId(), "hi bob");
        assertEquals("hi bob", text(next(bobInbox)));

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        xmpp.stop();
        await(() -> !call(messages::isLoggedIn));
        messages.sendText(conversation.getId(), "are you there?");
        await(messages::isBackingOff);
        // A count of 1 is the failed "are you there?" text, still held as new rather than dropped.
        assertEquals("not pending", 1, call(() -> App.get(MessageModel.class).countNewMessages()).intValue());

        // The server restarts on the port held in BuildPrefs, so the app's configured address
        // reaches it again.
        xmpp.start(BuildPrefs.getMsgHostConfig().port);
        // Bob's old connection ended with the server, so a fresh connection and inbox queue are
        // needed.
        bobInbox = connect(bob);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, and idling it runs the receiver before
        // the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        // without the broadcast, the periodic connection check would send it only later
        assertEquals("are you there?", text(bobInbox.poll(30, TimeUnit.SECONDS)));
    }

    /**
     * The cast assumes a text payload; any other payload type throws ClassCastException.
     */
    private static String text(PathMessage message) {
        return ((TextPayload) message.getPathPayload()).getText();
    }
}
