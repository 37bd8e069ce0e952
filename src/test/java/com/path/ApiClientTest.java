/*
 * Runs the app's PaperboyWebServiceClient against a local ApiServer on loopback, under
 * Robolectric. Before each test the server starts, the API host setting is pointed at it, and the
 * client is taken from App; after each test the server stops. Every request goes through call,
 * which runs it on a worker thread and rethrows the request's own exception, so tests can catch
 * HttpResponseException and check its status. signUp and logIn create the users a test needs.
 * logIn also saves the auth response, so UserSession holds its token.
 */
package com.path;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.support.NuxSession;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;
import com.path.server.path.model2.User;
import com.path.server.path.response2.AuthResponse;
import com.path.server.path.response2.FindAndAddContactsResponse;
import com.path.server.path.response2.SettingsResponse;

import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's web client against the API stand-in on loopback: auth, contacts and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private PaperboyWebServiceClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick its port, and the returned number is the one the host
        // setting must use.
        int port = ApiServer.start(0);
        BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", port, false, HostConfig.Source.CUSTOM));
        // The cast holds only while App supplies a PaperboyWebServiceClient for
        // BaseWebServiceClient; otherwise setUp fails with ClassCastException.
        client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** Network calls may not run on the main thread, so each goes through a worker. */
    private static <T> T call(Callable<T> callable) throws Exception {
        try {
            // Each call gets a new single-thread executor, and get blocks until the callable
            // finishes.
            return Executors.newSingleThreadExecutor().submit(callable).get();
        } catch (ExecutionException e) {
            // Unwrapping the cause makes a refused request reach the test as HttpResponseException
            // rather than ExecutionException.
            throw (Exception) e.getCause();
        }
    }

    private User signUp(String email, String name, String phone) throws Exception {
        // Starting from a fresh NuxSession keeps any field set by an earlier sign-up from carrying
        // over.
        NuxSession.resetInstance();
        NuxSession nux = NuxSession.getInstance();
        nux.emailAddress = email;
        nux.password = "secret1";
        nux.fullName = name;
        nux.phone = phone;
        return call(() -> client.createUser(nux));
    }

    private AuthResponse logIn(String email, String password) throws Exception {
        AuthResponse auth = call(() -> client.login(email, password));
        App.getInstance().saveAuthResponse(auth, email);
        return auth;
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        User user = signUp("ann@example.org", "Ann Lee", null);
        // The server takes the first word of the full name as the first name, so Ann Lee gives
        // Ann.
        assertEquals("Ann", user.getFirstName());

        AuthResponse auth = logIn("ann@example.org", "secret1");
        assertEquals(user.getId(), auth.getId());
        assertNotNull(auth.getOauthToken());
        assertEquals(auth.getOauthToken(), App.get(UserSession.class).getToken());

        try {
            call(() -> client.login("ann@example.org", "wrong"));
            fail("a wrong password must be refused");
        } catch (HttpResponseException e) {
            // A wrong password at login gets 401, while a wrong old password in changePassword
            // gets 403.
            assertEquals(401, e.getStatusCode());
        }
    }

    @Test
    public void findAddListAndHideContacts() throws Exception {
        User bob = signUp("bob@example.org", "Bob Ray", "+1 555 0101");
        signUp("ann@example.org", "Ann Lee", null);
        logIn("ann@example.org", "secret1");

        // The digits 15550101 match Bob's +1 555 0101, so Bob is found. +1 555 0199 matches nobody
        // and comes back in the numbers to invite.
        FindAndAddContactsResponse found = call(() -> client.findAndAddContacts(Arrays.asList("15550101", "+1 555 0199")));
        assertTrue(found.getUsers().containsKey(bob.getId()));
        assertEquals(Arrays.asList("+1 555 0199"), found.getNumbersToInvite());
        assertEquals("Bob", call(() -> client.getContactsApi().getUsers()).get(bob.getId()).getFirstName());

        // hideContacts returns nothing, so the lambda returns null to fit Callable.
        call(() -> { client.hideContacts(Arrays.asList(bob.getId())); return null; });
        assertFalse(call(() -> client.getContactsApi().getUsers()).containsKey(bob.getId()));
    }

    @Test
    public void settingsRoundTripAndPasswordChange() throws Exception {
        signUp("ann@example.org", "Ann Lee", null);
        logIn("ann@example.org", "secret1");

        SettingsResponse.Settings settings = new SettingsResponse.Settings();
        settings.getAppSettings().setSoundEffects(false);
        settings.getAppSettings().setAmbientMusic(true);
        call(() -> client.sendSettings(settings));
        // The explicit type argument fixes the response type of the generic getUserSettings.
        SettingsResponse fetched = call(() -> client.<SettingsResponse>getUserSettings());
        assertEquals(Boolean.FALSE, fetched.getSettings().getAppSettings().getSoundEffects());
        assertEquals(Boolean.TRUE, fetched.getSettings().getAppSettings().getAmbientMusic());

        try {
            call(() -> { client.changePassword("not-it", "secret2"); return null; });
            fail("a wrong old password must be refused");
        } catch (HttpResponseException e) {
            assertEquals(403, e.getStatusCode());
        }
        call(() -> { client.changePassword("secret1", "secret2"); return null; });
        // After the change only the new password is used, and it still gets a token.
        assertNotNull(logIn("ann@example.org", "secret2").getOauthToken());
    }
}
