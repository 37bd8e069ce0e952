package com.path;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.support.NuxSession;
import com.path.base.config.HostConfig;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.jobs.JobManager;
import com.path.base.prefs.BuildPrefs;
import com.path.controllers.PaperboyUserController;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.messaging.XmppMessenger;
import com.path.messageservice.RemoteXmppService;
import com.path.server.path.model2.User;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.api.ApiServer;
import standin.xmpp.XmppServer;

/**
 * The API and messaging stand-ins on loopback, the app pointed at them, and the app's messaging
 * service bound: the setup that tests through both servers share.
 */
public abstract class StandInsTest {
    protected XmppServer xmpp;

    @Before
    public void startStandIns() throws Exception {
        BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", ApiServer.start(0), false, HostConfig.Source.CUSTOM));
        xmpp = new XmppServer();
        BuildPrefs.setMsgHostConfig(HostConfig.create("127.0.0.1", xmpp.start(0), false, HostConfig.Source.CUSTOM));
        // Robolectric does not run onBind for bindService: hand the app the service's binder for
        // the intent the app binds with (host and port from the messaging endpoint setting).
        HostConfig msg = BuildPrefs.getMsgHostConfig();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RemoteXmppService.class);
        Intent withHost = new Intent(bind).putExtra(RemoteXmppService.EXTRA_HOST, msg.host).putExtra(RemoteXmppService.EXTRA_PORT, msg.port);
        ComponentName service = new ComponentName(RuntimeEnvironment.getApplication(), RemoteXmppService.class);
        IBinder binder = Robolectric.setupService(RemoteXmppService.class).onBind(withHost);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, service, binder);
        // a bind the new app made before this (its job threads start with it) got no service: it
        // gets this one after that empty answer, as the system would connect it once the service is up
        for (ServiceConnection early : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections())) {
            new Handler(Looper.getMainLooper()).post(() -> early.onServiceConnected(service, binder));
        }
        parsersTakeTurns();
    }

    /**
     * Two phones share one JVM here, and with it the message and ambient parsers' state (each
     * payload parser is one shared instance): their readers take turns, as two devices' parsers
     * never meet.
     */
    public static synchronized void parsersTakeTurns() throws Exception {
        Class.forName(XmppMessenger.class.getName());
        ProviderManager providers = ProviderManager.getInstance();
        PacketExtensionProvider pathParser = (PacketExtensionProvider) providers.getExtensionProvider("path", "path:message:v1");
        PacketExtensionProvider ambientParser = (PacketExtensionProvider) providers.getExtensionProvider("ambient", "path:ambient");
        IQProvider ambientQueryParser = (IQProvider) providers.getIQProvider("query", "path:ambient");
        if (pathParser instanceof TakingTurns) {
            return;
        }
        providers.addExtensionProvider("path", "path:message:v1", (TakingTurns) xml -> {
            synchronized (TakingTurns.class) {
                return pathParser.parseExtension(xml);
            }
        });
        providers.addExtensionProvider("ambient", "path:ambient", (TakingTurns) xml -> {
            synchronized (TakingTurns.class) {
                return ambientParser.parseExtension(xml);
            }
        });
        providers.addIQProvider("query", "path:ambient", (IQProvider) xml -> {
            synchronized (TakingTurns.class) {
                return ambientQueryParser.parseIQ(xml);
            }
        });
    }

    private interface TakingTurns extends PacketExtensionProvider {
    }

    @After
    public void stopStandIns() throws Exception {
        // queued jobs would go on retrying against the next test's servers with this test's token
        App.get(JobManager.class).reset();
        xmpp.stop();
        ApiServer.stop();
        newEventBus();
    }

    /**
     * The app's bus is EventBus.getDefault(), which outlives a test's app: the next app starts on a
     * new one, so no activity a test left running gets its events.
     */
    @BeforeClass
    public static void newEventBus() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    protected static <T> T call(Callable<T> callable) throws Exception {
        return Executors.newSingleThreadExecutor().submit(callable).get();
    }

    /**
     * Runs the app's main looper, its clock moving on, until the condition gives a value that is
     * neither null nor false (30 s at most); returns that value.
     */
    public static <T> T await(Callable<T> condition) throws Exception {
        return await(condition, 30);
    }

    /** The same, for at most the given seconds (work the app starts later than that). */
    public static <T> T await(Callable<T> condition, int seconds) throws Exception {
        T value = condition.call();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < seconds * 20 && (value == null || Boolean.FALSE.equals(value)); i++) {
            // the app's animations re-post themselves, so due tasks run one by one and the clock moves on
            for (int task = 0; task < 500 && !main.isIdle(); task++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Thread.sleep(50);
            value = condition.call();
        }
        assertTrue(value != null && !Boolean.FALSE.equals(value));
        return value;
    }

    /** The first text view under the view whose text is the given one. */
    protected static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(String.valueOf(((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A user's tap: the view shows on screen (shown, with a size) and takes the click. */
    public static void tap(View view) {
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    protected static User signUp(String email, String name) throws Exception {
        NuxSession.resetInstance();
        NuxSession nux = NuxSession.getInstance();
        nux.emailAddress = email;
        nux.password = "secret1";
        nux.fullName = name;
        return call(() -> App.get(BaseWebServiceClient.class).createUser(nux));
    }

    /** The user signs in on this phone, past the onboarding. */
    protected static void signIn(String email) throws Exception {
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login(email, "secret1")), email);
        call(() -> BaseSettingsController.getInstance().fetchSettings(true)); // as the log-in card does
        App.get(UserSession.class).setOnboardingPending(false);
    }

    /** The signed-in user has these users as contacts, known on this phone. */
    protected static void addContacts(User... users) throws Exception {
        PaperboyWebServiceClient client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
        for (User user : users) {
            call(() -> client.lookupById(user.getId()));
        }
        App.get(PaperboyUserController.class).fetchContacts(true, false);
        await(() -> App.get(PaperboyUserController.class).getContactsList().size() == users.length);
    }

    /** The device's GPS is on and reports this place. */
    protected static void setLocation(double lat, double lng) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /** The user's own messaging client on the stand-in; the messages of their conversations arrive in the queue. */
    protected static BlockingQueue<PathMessage> connect(User user) throws Throwable {
        final BlockingQueue<PathMessage> inbox = new LinkedBlockingQueue<PathMessage>();
        new SimpleXmppClient(RuntimeEnvironment.getApplication(), new IXmppClientReceiver() {
            public void onConversationMessage(String nodeId, PathMessage message) {
                inbox.add(message);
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
        }, false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port).connect(user.getJabberId(), "pw", "tab");
        return inbox;
    }

    /** Runs the app's main looper until the next message arrives (fails after 30 s). */
    protected static PathMessage next(BlockingQueue<PathMessage> inbox) throws Exception {
        return await(inbox::poll);
    }
}
