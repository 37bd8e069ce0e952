package com.path.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.PaperboyWebServiceClient;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.base.activities.support.NuxSession;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;
import com.path.fragments.settings.SettingsFragment;
import com.path.server.path.response2.AuthResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 and 8: a signed-in user's launch opens the four-tab home; "sign out" in the settings tab
 * logs out and brings back the sign-up and log-in splash.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static <T> T call(Callable<T> callable) throws Exception {
        return Executors.newSingleThreadExecutor().submit(callable).get();
    }

    /** Idles the main looper until the activity has started another one. */
    private static Intent awaitNext(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull(next);
        return next;
    }

    private static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void signedInLaunchOpensHomeAndSignOutReturnsToSplash() throws Exception {
        int port = ApiServer.start(0);
        BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", port, false, HostConfig.Source.CUSTOM));
        PaperboyWebServiceClient client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
        NuxSession.resetInstance();
        NuxSession nux = NuxSession.getInstance();
        nux.emailAddress = "ann@example.org";
        nux.password = "secret1";
        nux.fullName = "Ann Lee";
        call(() -> client.createUser(nux));
        AuthResponse auth = call(() -> client.login("ann@example.org", "secret1"));
        App.getInstance().saveAuthResponse(auth, "ann@example.org");
        // onboarding (phone verification) was finished on an earlier launch
        App.get(UserSession.class).setOnboardingPending(false);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup().get();
        Intent home = awaitNext(entry);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.tabLayout.getChildCount());
        main.tabLayout.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) main.findFragmentAt(3);
        View signOut = findText(settings.getView(), main.getText(com.path.R.string.settings_about_signout));
        while (!signOut.hasOnClickListeners()) signOut = (View) signOut.getParent();
        signOut.performClick();

        Intent logout = awaitNext(main);
        Activity logoutEntry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, logout).setup().get();
        Intent splash = awaitNext(logoutEntry);
        assertEquals(NuxSplashScreen.class.getName(), splash.getComponent().getClassName());
        assertFalse(App.get(UserSession.class).isLoggedIn());
    }
}
