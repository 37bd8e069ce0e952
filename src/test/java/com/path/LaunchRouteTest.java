package com.path;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.server.path.model2.User;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's route: with nobody logged in, a launch opens the sign-up and log-in splash; what
 * every launch starts besides: the Facebook session's lifecycle and the network stats.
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
        // the launcher shows the app's own icon, which bars that turn on their home icon show too
        assertEquals(com.path.R.drawable.ic_launcher, entry.getApplicationInfo().icon);
    }

    /** The launched screen's creation makes the Facebook session; while it is resumed, the app hears that session open. */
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

    /** The signed-in user launches the app: the home opens. */
    private static void launchHome() throws Exception {
        PaperboyEntryPointActivity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch()).setup().get();
        Intent home = await(() -> shadowOf(entry).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
    }

    /**
     * With the server's ping stats on, a launch measures today's ping; one that got no
     * answer (nothing serves the target's port 80 here) is reported on the next launch.
     */
    @Test
    public void launchesReportAPingStat() throws Exception {
        User ann = signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        // today's ping falls in the present part of the day
        SharedPreferences stats = App.getContext().getSharedPreferences("com.path.stats", Context.MODE_PRIVATE);
        stats.edit().putInt("DAY_PART", NetworkStatsUtil.getCurrentDayPart().ordinal()).commit();

        launchHome();
        await(() -> stats.getString("LAST_PING", null));
        launchHome();
        await(() -> ApiServer.postedStats(ann.getId()).stream().anyMatch(stat -> "p".equals(((Map<?, ?>) stat).get("ty"))));
    }
}
