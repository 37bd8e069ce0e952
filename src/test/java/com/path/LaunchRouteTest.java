package com.path;

import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.UserSession;
import com.path.base.activities.nux.NuxSplashScreen;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's route: with nobody logged in, a launch opens the sign-up and log-in splash; what
 * every launch starts besides: the Facebook session's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest extends StandInsTest {

    @Test
    public void loggedOutLaunchOpensSignUpAndLogIn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PaperboyEntryPointActivity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NuxSplashScreen.class.getName(), next.getComponent().getClassName());
    }

    /** Job 42: the launched screen's creation makes the Facebook session; while it is resumed, the app hears that session open. */
    @Test
    public void launchedScreenLifecycleReachesTheFacebookSessionHelper() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        Session.setActiveSession(null);
        Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch()).setup();

        Session.getActiveSession().open(AccessToken.createFromExistingAccessToken("facebook-token", new Date(System.currentTimeMillis() + 3600000), null, null, null), null);
        assertTrue(UserSession.getInstance().isConnectedWithFacebook());
    }

    private static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
