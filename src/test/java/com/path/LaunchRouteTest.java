package com.path;

import android.content.Intent;
import android.os.Looper;

import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.activities.nux.NuxSplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's route: with nobody logged in, a launch opens the sign-up and log-in splash.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest {

    @Test
    public void loggedOutLaunchOpensSignUpAndLogIn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PaperboyEntryPointActivity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NuxSplashScreen.class.getName(), next.getComponent().getClassName());
    }
}
