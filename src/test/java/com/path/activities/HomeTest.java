package com.path.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.fragments.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 and 8: a signed-in user's launch opens the four-tab home; "sign out" in the settings tab
 * logs out and brings back the sign-up and log-in splash.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInsTest {

    @Test
    public void signedInLaunchOpensHomeAndSignOutReturnsToSplash() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        // onboarding (phone verification) was finished on an earlier launch
        App.get(UserSession.class).setOnboardingPending(false);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup().get();
        Intent home = await(() -> shadowOf(entry).getNextStartedActivity());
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

        Intent logout = await(() -> shadowOf(main).getNextStartedActivity());
        Activity logoutEntry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, logout).setup().get();
        Intent splash = await(() -> shadowOf(logoutEntry).getNextStartedActivity());
        assertEquals(NuxSplashScreen.class.getName(), splash.getComponent().getClassName());
        assertFalse(App.get(UserSession.class).isLoggedIn());
    }
}
