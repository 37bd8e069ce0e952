package com.path;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.activities.support.NuxSession;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;
import com.path.messageservice.RemoteXmppService;
import com.path.server.path.model2.User;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.api.ApiServer;
import standin.xmpp.XmppServer;

/**
 * The API and messaging stand-ins on loopback, the app pointed at them, and the app's messaging
 * service bound: the setup that tests through both servers share.
 */
public abstract class StandInsTest {
    private XmppServer xmpp;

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
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), RemoteXmppService.class),
                Robolectric.setupService(RemoteXmppService.class).onBind(withHost));
    }

    @After
    public void stopStandIns() {
        xmpp.stop();
        ApiServer.stop();
    }

    protected static <T> T call(Callable<T> callable) throws Exception {
        return Executors.newSingleThreadExecutor().submit(callable).get();
    }

    protected static User signUp(String email, String name) throws Exception {
        NuxSession.resetInstance();
        NuxSession nux = NuxSession.getInstance();
        nux.emailAddress = email;
        nux.password = "secret1";
        nux.fullName = name;
        return call(() -> App.get(BaseWebServiceClient.class).createUser(nux));
    }
}
