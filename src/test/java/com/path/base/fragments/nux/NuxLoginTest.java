/*
 * Drives the sign-up/log-in screens under Robolectric against a local API server that setUp
 * starts, points BuildPrefs at, and seeds with one account. Each test reaches the log-in card or
 * the splash, acts on its views, then waits on or asserts an outcome. The outcomes checked are the
 * session's login state, the known emails, the alert card's message, or the URL a web view loaded.
 * The NuxSession singleton, the API host in BuildPrefs and the JVM default locale are shared state
 * that the tests set and reset. tearDown stops the server after every test.
 */
package com.path.base.fragments.nux;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.activities.AboutPathActivity;
import com.path.base.activities.nux.NuxScreenActivity;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.base.activities.support.NuxSession;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executors;

import standin.api.ApiServer;

import static com.path.StandInsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the sign-up/log-in splash, "log in" opens the log-in card; the account's email and
 * password there log the user in against the API stand-in. The splash's terms link opens
 * the legal page in a web view.
 */
@RunWith(RobolectricTestRunner.class)
public class NuxLoginTest {

    @Before
    public void setUp() throws Exception {
        // The server's port is whatever start returns, so the client config below is built from
        // that value rather than a fixed port.
        int port = ApiServer.start(0);
        // This must come before createAccount, since createUser sends its request to whatever host
        // BuildPrefs holds at that moment.
        BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", port, false, HostConfig.Source.CUSTOM));
        createAccount("ann@example.org", "Ann Lee");
    }

    /**
     * Every account made here gets the password "secret1", which the tests type back into the
     * log-in card.
     */
    private static void createAccount(String email, String name) throws Exception {
        NuxSession nux = NuxSession.getInstance();
        nux.emailAddress = email;
        nux.password = "secret1";
        nux.fullName = name;
        // The request runs on a separate worker thread, and get() blocks until it ends. A failed
        // sign-up therefore surfaces here as an ExecutionException instead of passing silently.
        Executors.newSingleThreadExecutor().submit(() -> App.get(BaseWebServiceClient.class).createUser(nux)).get();
        // Clearing the singleton keeps the fields filled above out of the session that the screens
        // under test later use.
        NuxSession.clearInstance();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void logInFromSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, NuxSplashScreen.intentFor(App.getContext(), 0)).setup().get();
        NuxSplashScreenFragment splashFragment = (NuxSplashScreenFragment) splash.getFragmentManager().findFragmentById(R.id.nux_basic_container);
        // Robolectric does not launch the next activity on a click; it only records the intent,
        // which getNextStartedActivity hands back below.
        splashFragment.logInButton.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NuxScreenActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(NuxScreenActivity.class, next).setup().get();
        // Idling the main looper runs pending fragment transactions, so the log-in card is
        // attached before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        NuxLoginScreenCardFragment card = null;
        // The loop keeps the last matching fragment. If none matches, card stays null and the
        // setText call fails with a NullPointerException.
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof NuxLoginScreenCardFragment) card = (NuxLoginScreenCardFragment) f;
        }
        card.emailField.setText("Ann@example.org");
        card.passwordField.setText("secret1");
        card.loginButton.performClick();

        await(App.get(UserSession.class)::isLoggedIn);
    }

    /** On a Turkish device, an email typed with a capital I logs in and is remembered as the account's own address. */
    @Test
    public void logInWithACapitalIOnATurkishDevice() throws Exception {
        createAccount("ivy@example.org", "Ivy Lee");
        // Locale.setDefault is JVM-wide, so the old default is saved here and restored in finally
        // to keep Turkish casing out of other tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Activity screen = NuxAccountTest.logInCard();
            NuxLoginScreenCardFragment card = NuxAccountTest.shown(screen, NuxLoginScreenCardFragment.class);
            card.emailField.setText("Ivy@example.org");
            card.passwordField.setText("secret1");
            card.loginButton.performClick();
            await(() -> App.getKnownEmails().contains("ivy@example.org"));
            // Requiring exactly one entry also rules out a second, dotless-ı variant having been
            // stored beside the correct address.
            assertEquals(Arrays.asList("ivy@example.org"), App.getKnownEmails());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A log-in the server forbids with a message of its own shows that message, not the wrong-password card. */
    @Test
    public void aForbiddenLogInShowsTheServersMessage() throws Exception {
        // Port 0 lets the OS choose a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 403 with a JSON body. The content length is sent as the byte count
        // before the body is written.
        server.createContext("/", ex -> {
            byte[] body = "{\"error\":\"locked\",\"display_message\":\"This account is locked.\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(403, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Activity screen = NuxAccountTest.logInCard();
            NuxLoginScreenCardFragment card = NuxAccountTest.shown(screen, NuxLoginScreenCardFragment.class);
            // The host is switched only after the card is shown, so reaching the card still uses
            // the setUp server and the log-in request goes here.
            BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", server.getAddress().getPort(), false, HostConfig.Source.CUSTOM));
            card.emailField.setText("ann@example.org");
            card.passwordField.setText("secret1");
            card.loginButton.performClick();
            NuxAlertCardFragment alert = NuxAccountTest.shown(screen, NuxAlertCardFragment.class);
            assertEquals(3, alert.getState());
            // The text shown must be the body's display_message verbatim.
            assertEquals("This account is locked.", alert.messageView.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Native graphics mode makes views draw real pixels, which the readability checks on the terms
     * text work from.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void termsLinkOpensTheLegalPage() {
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, NuxSplashScreen.intentFor(App.getContext(), 0)).setup().get();
        NuxSplashScreenFragment splashFragment = (NuxSplashScreenFragment) splash.getFragmentManager().findFragmentById(R.id.nux_basic_container);
        // its text and links stand out from the splash behind them
        TextView terms = splashFragment.privacyPolicyView;
        assertTrue(NuxAccountTest.readable(splash, terms, terms.getCurrentTextColor()) && NuxAccountTest.readable(splash, terms, terms.getLinkTextColors().getDefaultColor()));
        Spanned text = (Spanned) splashFragment.privacyPolicyView.getText();
        // Only the first ClickableSpan is clicked, so the terms link must come first in the text.
        // With no span at all, the array index throws.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(splashFragment.privacyPolicyView);

        Activity about = Robolectric.buildActivity(AboutPathActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The legal page is expected to load with the nolayout query appended.
        assertEquals("https://app.example/terms?nolayout", shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl());
    }
}
