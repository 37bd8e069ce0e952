package com.path.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;

import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.prefs.BuildPrefs;
import com.path.controllers.SettingsController;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.BatteryAmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.server.path.model2.User;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 28: with battery status on in settings, a low-battery broadcast makes the app's receiver
 * read the battery level and send a battery presence, which a second user gets from the
 * messaging stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryPresenceTest extends StandInsTest {
    @Test
    public void lowBatteryBroadcastSendsBatteryPresence() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        SettingsController settings = App.get(SettingsController.class);
        call(() -> settings.getSettings(true));
        settings.setAmbientAccepted(true, true);
        settings.setAmbientSetting(AmbientType.BATTERY, true, true);

        Inbox bobInbox = new Inbox();
        SimpleXmppClient bobClient = new SimpleXmppClient(RuntimeEnvironment.getApplication(), bobInbox, false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port);
        bobClient.connect(bob.getJabberId(), "pw-bob", "tab");

        App.getContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100));
        App.getContext().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));

        // Other, disabled types may be cleared first; wait for the battery level.
        BatteryAmbientPayload battery = await(() -> {
            AmbientPresencePacket received = bobInbox.presences.poll();
            return received != null && received.getAmbientPayloads().get(AmbientType.BATTERY) != null
                    && received.getPayloadForType(AmbientType.BATTERY) instanceof BatteryAmbientPayload ? received.getPayloadForType(AmbientType.BATTERY) : null;
        });
        assertEquals(0.12f, battery.getBattery(), 0.001f);
    }

    private static class Inbox implements IXmppClientReceiver {
        final BlockingQueue<AmbientPresencePacket> presences = new LinkedBlockingQueue<AmbientPresencePacket>();

        public void onConversationMessage(String nodeId, PathMessage message) {
        }

        public void onDirectMessage(PathMessage message) {
        }

        public void onReConnect() {
        }

        public void onDisconnect() {
        }

        public void onAmbientPresence(AmbientPresencePacket presence) {
            presences.add(presence);
        }

        public void onAmbientPresenceBulk(ArrayList<AmbientPresencePacket> presences) {
            this.presences.addAll(presences);
        }
    }
}
