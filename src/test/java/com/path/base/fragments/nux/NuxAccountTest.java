package com.path.base.fragments.nux;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.widget.EditText;
import android.widget.TextView;

import com.path.PaperboyWebServiceClient;
import com.path.StandInsTest;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.activities.PeopleTabsTest;
import com.path.base.UserSession;
import com.path.base.authentication.AuthenticatorHelper;
import com.path.base.authentication.BaseAccountAuthenticator;
import com.path.base.events.nux.VerificationError;
import com.path.base.events.nux.VerificationEvent;
import com.path.base.fragments.settings.VerificationFragment;
import com.path.jobs.contacts.FetchContactHelper;
import com.path.server.path.response2.AuthResponse;
import de.greenrobot.event.EventBus;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.activities.nux.NuxScreenActivity;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.base.activities.support.NuxSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Onboarding jobs beside log-in, against the API stand-in: reset password (4), verify the phone
 * by SMS code (5, with the stand-in's limit on codes sent to one number), continue as the signed-in account (6) and find friends (7).
 */
@RunWith(RobolectricTestRunner.class)
public class NuxAccountTest extends StandInsTest {

    @Before
    public void setUp() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        NuxSession.clearInstance();
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> type) throws Exception {
        return await(() -> {
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            }
            return null;
        });
    }

    static Intent awaitNext(Activity activity) throws Exception {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    static AuthResponse logIn() throws Exception {
        AuthResponse auth = call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1"));
        App.getInstance().saveAuthResponse(auth, "ann@example.org");
        return auth;
    }

    /** A launch from the icon; the entry point opens its next screen. */
    static Activity launch() throws Exception {
        return Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The log-in card, opened from the splash's "log in". */
    static Activity logInCard() throws Exception {
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, NuxSplashScreen.intentFor(App.getContext(), 0)).setup().get();
        ((NuxSplashScreenFragment) splash.getFragmentManager().findFragmentById(com.path.base.R.id.nux_basic_container)).logInButton.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(NuxScreenActivity.class, next).setup().get();
    }

    @Test
    public void resetPasswordShowsSuccessOrFailureCard() throws Exception {
        Activity screen = logInCard();
        shown(screen, NuxLoginScreenCardFragment.class).forgotPasswordButton.performClick();
        NuxLoginResetPasswordFragment reset = shown(screen, NuxLoginResetPasswordFragment.class);
        reset.emailField.setText("ann@example.org");
        reset.resetButton.performClick();
        assertEquals(6, shown(screen, NuxAlertCardFragment.class).getState());

        // the alert's "log in" goes back to the log-in card; an unknown address fails
        shown(screen, NuxAlertCardFragment.class).getPrimaryButton().performClick();
        shown(screen, NuxLoginScreenCardFragment.class).forgotPasswordButton.performClick();
        reset = shown(screen, NuxLoginResetPasswordFragment.class);
        reset.emailField.setText("nobody@example.org");
        reset.resetButton.performClick();
        assertEquals(7, shown(screen, NuxAlertCardFragment.class).getState());
    }

    /** A signed-in launch of a user whose phone isn't verified: the number is sent from the card. */
    static NuxPostLoginVerificationCardFragment sendPhoneFromCard() throws Exception {
        logIn();
        App.get(UserSession.class).setOnboardingPending(true);
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(launch())).setup().get();
        shown(splash, NuxSplashAlreadyLoginFragment.class).continueButton.performClick();
        Activity screen = Robolectric.buildActivity(NuxScreenActivity.class, awaitNext(splash)).setup().get();
        NuxPostLoginVerificationCardFragment card = shown(screen, NuxPostLoginVerificationCardFragment.class);
        TextView country = await(() -> (TextView) card.getView().findViewById(com.path.R.id.country_code_view));
        await(() -> country.getText().length() > 0);
        ((EditText) card.getView().findViewById(com.path.R.id.phone_input)).setText("415 555 0100");
        card.getSecondaryButton().performClick();
        return card;
    }

    @Test
    public void verifyPhoneWithTheTextedCode() throws Exception {
        NuxPostLoginVerificationCardFragment card = sendPhoneFromCard();
        Activity screen = card.getActivity();
        VerificationEvent sent = await(() -> App.get(EventBus.class).getStickyEvent(VerificationEvent.class));
        String code = ApiServer.sentPhoneCode(sent.getToken());
        EditText codeInput = (EditText) card.getView().findViewById(com.path.R.id.code_input);
        codeInput.setText(code.equals("0000") ? "1111" : "0000");
        card.getSecondaryButton().performClick();
        TextView message = (TextView) card.getView().findViewById(com.path.R.id.message_view);
        await(() -> message.getText().toString().equals(screen.getString(com.path.R.string.nux_verification_wrong_code)));

        card.getPrimaryButton().performClick();
        codeInput.setText(code);
        card.getSecondaryButton().performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aFourthCodeWithinMinutesIsRefused() throws Exception {
        NuxPostLoginVerificationCardFragment card = sendPhoneFromCard();
        EventBus bus = App.get(EventBus.class);
        for (int i = 0; i < 3; i++) {
            VerificationEvent last = await(() -> bus.getStickyEvent(VerificationEvent.class));
            // "send again" takes taps once its lock after the last request (DELAY_MILLIS) is over
            await(() -> card.getFlowState() == VerificationFragment.FlowState.CODE_SENT && card.getSecondaryButton().hasOnClickListeners());
            card.getSecondaryButton().performClick();
            await(() -> bus.getStickyEvent(VerificationEvent.class) != last);
        }
        assertEquals(VerificationError.RATE_LIMIT_EXCEEDED, bus.getStickyEvent(VerificationEvent.class).getVerificationError());
        // the rate limit shows no error card: the card stays on code entry with "send again" locked
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VerificationFragment.FlowState.CODE_SENT, card.getFlowState());
        assertFalse(card.getSecondaryButton().hasOnClickListeners());
    }

    @Test
    public void continueAsTheAccountOnTheDevice() throws Exception {
        // the app is signed like the account type's owner, as on a device
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.path").signatures = new Signature[] {new Signature("0a0b")};
        BaseAccountAuthenticator authenticator = App.get(BaseAccountAuthenticator.class);
        Intent add = authenticator.addAccount(null, "com.path", "com.path", null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(NuxSplashScreen.class.getName(), add.getComponent().getClassName());
        AuthResponse auth = logIn();
        assertEquals(auth.getOauthToken(), authenticator.getAuthToken(null, App.get(AuthenticatorHelper.class).getAccount(), "com.path", null).getString(AccountManager.KEY_AUTHTOKEN));
        // one account of the type at most
        assertEquals(1000, authenticator.addAccount(null, "com.path", "com.path", null, null).getInt(AccountManager.KEY_ERROR_CODE));
        App.get(UserSession.class).setOnboardingPending(true);

        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(launch())).setup().get();
        NuxSplashAlreadyLoginFragment already = shown(splash, NuxSplashAlreadyLoginFragment.class);
        assertEquals(splash.getString(com.path.R.string.nux_continue_as_button, "Ann"), already.continueButton.getText().toString());
    }

    @Test
    public void findFriendsUploadsTheAddressBook() throws Exception {
        Robolectric.setupContentProvider(PeopleTabsTest.AddressBook.class, ContactsContract.AUTHORITY);
        ContentValues name = new ContentValues();
        name.put(Data.CONTACT_ID, "7");
        name.put(Data.DISPLAY_NAME, "Bob Ray");
        ContentValues mail = new ContentValues(name);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, "Bob");
        mail.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        mail.put(Email.ADDRESS, "bob@example.org");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, mail);
        signUp("bob@example.org", "Bob Ray");
        logIn();
        // Ann has just signed up and verified her phone
        App.get(UserSession.class).setNeedsVerification(false);
        App.get(UserSession.class).setPostNuxPending(true);

        Activity entry = launch();
        Activity screen = Robolectric.buildActivity(NuxScreenActivity.class, awaitNext(entry)).setup().get();
        shown(screen, NuxFindFriendFragment.class).actionButton.performClick();
        shown(screen, NuxDimmedAlertCardFragment.class).getSecondaryButton().performClick();
        await(screen::isFinishing);

        PaperboyWebServiceClient client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
        assertTrue(await(() -> Executors.newSingleThreadExecutor().submit(() -> App.getService(FetchContactHelper.class).fetchContacts(client)).get().values().stream()
                .anyMatch(u -> "Bob".equals(u.getFirstName()) && u.isContact())));
    }
}
