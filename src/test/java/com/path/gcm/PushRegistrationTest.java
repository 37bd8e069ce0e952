package com.path.gcm;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.path.StandInsTest;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in launch registers with GCM and hands the registration id to the API
 * stand-in; the app keeps the token only once the server has taken it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest extends StandInsTest {
    @Test
    public void signedInLaunchRegistersPushTokenWithServer() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        GcmPrefs prefs = App.get(GcmPrefs.class);
        assertNull(prefs.getToken());

        Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // the registration job starts 30 s after the launch
        await(prefs::getToken, 45);
    }
}
