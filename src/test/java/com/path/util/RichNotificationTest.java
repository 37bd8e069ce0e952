/*
 * Runs a live exchange between two signed-up users through StandInsTest helpers and checks the
 * notification that Ann's app posts for Bob's incoming message. bobsMessageNotified signs Ann in,
 * turns message previews on, and opens a conversation with Bob, whose inbox is connected and
 * stored in bobInbox. A second, raw XMPP client for Bob then sends the payload the caller builds,
 * and the helper returns the first notification posted. Each test then fires one of the
 * notification's actions and reads what reaches bobInbox. Because Bob's inbox also receives the
 * message he sent, each test first skips that echo.
 */
package com.path.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.view.View;
import android.widget.TextView;

import com.path.R;
import com.path.StandInsTest;
import com.path.activities.PeopleTabsTest;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.User;
import com.path.server.path.response2.SettingsResponse;
import com.path.base.prefs.BuildPrefs;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A message that arrives live makes the rich notification; its "OK" action sends an OK
 * back to the conversation, and a reply typed into it is sent; a shared location shows its map.
 * Its headline shows the sender's name in bold above the message.
 */
@RunWith(RobolectricTestRunner.class)
public class RichNotificationTest extends StandInsTest {
    private BlockingQueue<PathMessage> bobInbox;

    /** Ann, signed in here, gets Bob's live message as a rich notification. */
    private Notification bobsMessageNotified(Function<User, PathPayload> payload) throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        // Saving the login response makes Ann the app's signed-in user, so the notification is
        // shown on her side.
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        // Settings > message previews on: notifications carry their actions
        SettingsResponse.Settings settings = (SettingsResponse.Settings) App.get(SettingsController.class).getSettings(false);
        settings.getAppSettings().setMessagePreviewsEnabled(true);
        App.get(SettingsController.class).saveSettings(settings);
        // Ann creates the conversation with Bob's jabber id as the only other member.
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        bobInbox = connect(bob);
        App.get(MessageController.class).sendText(conversation.getId(), "hi bob");
        // Ann's "hi bob" must reach Bob's inbox, which proves the conversation is live before Bob
        // answers from the second client.
        assertNotNull("bob got nothing", next(bobInbox));
        // This receiver answers every call with null, so the second client ignores anything it
        // receives.
        IXmppClientReceiver ignore = (IXmppClientReceiver) Proxy.newProxyInstance(IXmppClientReceiver.class.getClassLoader(),
                new Class<?>[]{IXmppClientReceiver.class}, (proxy, method, args) -> null);
        // A second client for Bob, connected to the local message host on the configured port,
        // sends the message Ann's app must notify about.
        SimpleXmppClient bobPhone = new SimpleXmppClient(RuntimeEnvironment.getApplication(), ignore, false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port);
        bobPhone.connect(bob.getJabberId(), "pw", "phone");
        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(new Date());
        // The payload is built from bob, so a test can put his id into it, as the map test does.
        bobPhone.send(bobPhone.getConversation(conversation.getNodeId()), new PathMessage(metadata, payload.apply(bob)));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until at least one notification is posted, then returns the first one.
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private List<NotificationCompat.Action> bobsHiNotified() throws Throwable {
        // Gives the wearable actions of the notification made for a plain "hi ann" text.
        return new NotificationCompat.WearableExtender(bobsMessageNotified(bob -> new TextPayload("hi ann"))).getActions();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomingMessageNotifiesAndOkActionAnswers() throws Throwable {
        Notification shown = bobsMessageNotified(bob -> new TextPayload("hi ann"));
        // the headline as the shade shows it: Bob's name stands out in bold; it, his message and its time read on white
        View headline = shown.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertTrue(((TextView) headline.findViewById(R.id.notification_title_inbox_style)).getTypeface().isBold());
        for (int text : new int[]{R.id.notification_title_inbox_style, R.id.notification_text_inbox_style, R.id.notification_time}) {
            assertTrue(PeopleTabsTest.readableOnWhite((TextView) headline.findViewById(text)));
        }
        // Action 0 of the wearable actions is the OK action. Sending its PendingIntent makes Ann's
        // app send an OK into the conversation.
        new NotificationCompat.WearableExtender(shown).getActions().get(0).getActionIntent().send();
        PathMessage answer = next(bobInbox);
        // bob's own "hi ann" comes back to him first
        while (answer != null && answer.getType() == ExtensionType.TEXT) {
            answer = next(bobInbox);
        }
        // A null from next ends the loop above, and this assert then reports that no answer came.
        assertNotNull("bob got no answer", answer);
        assertEquals(ExtensionType.OK, answer.getType());
    }

    @Test
    public void replyTypedIntoTheNotificationIsSent() throws Throwable {
        // Action 1 is the reply action. The key of its first RemoteInput is where the typed text
        // must go.
        NotificationCompat.Action reply = bobsHiNotified().get(1);
        Bundle typed = new Bundle();
        typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "on my way");
        Intent input = new Intent();
        // addResultsToIntent packs the typed text into the fill-in intent in the form a real
        // RemoteInput result takes. send then merges that into the action's intent.
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), input, typed);
        reply.getActionIntent().send(RuntimeEnvironment.getApplication(), 0, input);
        PathMessage answer = next(bobInbox);
        // bob's own "hi ann" comes back to him first
        while (answer != null && "hi ann".equals(((TextPayload) answer.getPathPayload()).getText())) {
            answer = next(bobInbox);
        }
        assertNotNull("bob got no reply", answer);
        assertEquals("on my way", ((TextPayload) answer.getPathPayload()).getText());
    }

    /** Bob's shared location shows its map; the location action shares Ann's own position into it. */
    @Test
    public void sharedLocationShowsItsMapAndTheLocationActionAddsMine() throws Throwable {
        // Bob shares one position under his own id: latitude 37.5 and longitude -122.25, given as
        // strings.
        Notification shown = bobsMessageNotified(bob -> {
            MapPayload map = new MapPayload();
            MapPayload.Person here = new MapPayload.Person();
            here.setPersonId(bob.getId());
            here.setLatitude("37.5");
            here.setLongitude("-122.25");
            map.getPersonList().add(here);
            return map;
        });
        // A picture in the extras means a map image was attached to the notification.
        assertNotNull(shown.extras.getParcelable(NotificationCompat.EXTRA_PICTURE));
        // Here the framework actions array is read. Action 1's saved intent must be a geo: URI
        // that starts with Bob's coordinates as given, 37.5,-122.25.
        assertTrue(shadowOf(shown.actions[1].actionIntent).getSavedIntent().getDataString().startsWith("geo:37.5,-122.25"));
        // Ann's location is set to 37.6,-122.3 before action 0 shares it.
        setLocation(37.6, -122.3);
        shown.actions[0].actionIntent.send();
        MapPayload answer;
        // bob's own map comes back to him first
        do {
            answer = (MapPayload) next(bobInbox).getPathPayload();
        } while (!"37.6".equals(answer.getPersonList().get(0).getLatitude()));
    }
}
