/*
 * Runs account deletion end to end from a launched app: a signed-up, signed-in user reaches the
 * settings tab, opens the "Manage accounts" row, picks the delete choice and confirms it.
 * confirmPassword fills and submits whichever password prompt is showing, and the test calls it
 * twice: first with a wrong password, so the prompt comes back with its error, then with the right
 * one. The test then follows the intent the main screen starts after deletion to the splash
 * screen, and checks that the session is gone and the old credentials no longer log in.
 */
package com.path.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.path.R;
import com.path.StandInsTest;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.nux.NuxSplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings › About › "Manage accounts" › delete: the password is asked (a wrong one asks
 * again), then the account is gone and the user logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountTest extends StandInsTest {

    /** Types the password into the latest password prompt and confirms it. */
    private static AlertDialog confirmPassword(String password) throws Exception {
        // The lambda yields null until the latest dialog is a showing AlertDialog that holds the
        // edit_text field, so other dialogs shown on the way, such as the progress dialog of the
        // check, are passed over.
        AlertDialog prompt = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_text) != null ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        ((EditText) prompt.findViewById(R.id.edit_text)).setText(password);
        // The prompt is returned so that the caller can tell a later prompt apart from this one by
        // identity.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return prompt;
    }

    @Test
    public void deleteAccountAsksThePasswordAndLogsOut() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        // The shadow records the activity the entry screen starts instead of running it, so the
        // next line builds MainActivity from that recorded intent.
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, await(() -> shadowOf(entry).getNextStartedActivity())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        // The pager's fragments are tagged "android:switcher:" + pager id + ":" + position, so
        // position 3 finds the page that the tab click opened.
        SettingsFragment settings = await(() -> (SettingsFragment) main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":3"));
        // findText gives the title's own text view; the loop below climbs to the nearest ancestor
        // that has a click listener, which is the clickable row.
        View row = await(() -> findText(settings.getView(), settings.getText(R.string.settings_about_manageaccounts)));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();

        // Item 1 of the account list is expected to be delete; the positive button of the same
        // dialog confirms that choice and brings up the password prompt.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog wrong = confirmPassword("nope");
        // the prompt comes back (after the progress dialog of the check) with its error shown
        AlertDialog again = await(() -> ShadowDialog.getLatestDialog() != wrong && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.error_text) != null ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // The repeated prompt must be a different dialog from the first one and must show its
        // error_text.
        assertEquals(View.VISIBLE, again.findViewById(R.id.error_text).getVisibility());
        confirmPassword("secret1");

        // Only after the correct password does the main screen start the next activity, the logout
        // intent.
        Intent logout = await(() -> shadowOf(main).getNextStartedActivity());
        Activity logoutEntry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, logout).setup().get();
        assertEquals(NuxSplashScreen.class.getName(), await(() -> shadowOf(logoutEntry).getNextStartedActivity()).getComponent().getClassName());
        assertFalse(App.get(UserSession.class).isLoggedIn());
        // call reports a failed request as an ExecutionException, which the catch expects; the
        // AssertionError is not one, so it escapes and fails the test if the login still succeeds.
        try {
            call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1"));
            throw new AssertionError("the deleted account still logs in");
        } catch (java.util.concurrent.ExecutionException expected) {
        }
    }
}
