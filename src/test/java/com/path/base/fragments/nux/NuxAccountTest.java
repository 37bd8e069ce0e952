package com.path.base.fragments.nux;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.PaperboyWebServiceClient;
import com.path.StandInsTest;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.activities.PeopleTabsTest;
import com.path.base.LogoutManager;
import com.path.base.UserSession;
import com.path.base.activities.PhoneCountryChooser;
import com.path.base.authentication.AuthenticatorHelper;
import com.path.base.authentication.BaseAccountAuthenticator;
import com.path.base.events.nux.CountryCallMappingEvent;
import com.path.base.events.nux.VerificationError;
import com.path.base.events.nux.VerificationEvent;
import com.path.base.fragments.BasePopoverFragment;
import com.path.base.fragments.settings.VerificationFragment;
import com.path.fragments.settings.SettingsFragment;
import com.path.jobs.contacts.FetchContactHelper;
import com.path.server.path.response2.AuthResponse;
import com.path.server.path.response2.SettingsResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Onboarding jobs beside log-in, against the API stand-in: sign up (2), reset password (4), verify
 * the phone by SMS code (5, with the stand-in's limit on codes sent to one number), continue as the
 * signed-in account or "not you" (6) and find friends (7).
 */
@RunWith(RobolectricTestRunner.class)
public class NuxAccountTest extends StandInsTest {

    @Before
    public void setUp() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        NuxSession.clearInstance();
    }

    /** The fragment of the type once it is resumed and, for a card, has come in on screen. */
    static <T extends Fragment> T shown(Activity activity, Class<T> type) throws Exception {
        return await(() -> {
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                View card = f.getView() == null ? null : f.getView().findViewById(com.path.R.id.popover_shadow);
                if (type.isInstance(f) && f.isResumed() && (card == null || card.isShown())) return type.cast(f);
            }
            return null;
        });
    }

    /**
     * The text in this colour stands on a background that its screen paints (the app clears the
     * window's), with a contrast ratio of 3:1 or more.
     */
    static boolean readable(Activity activity, TextView view, int color) {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int behind = shot.getPixel(at[0] - 1, at[1]);
        float fore = Color.luminance(color), back = Color.luminance(behind);
        return Color.alpha(behind) == 0xFF && (Math.max(fore, back) + 0.05f) / (Math.min(fore, back) + 0.05f) >= 3;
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

    /** The log-in card, opened from the launcher's splash by its "log in". */
    static Activity logInCard() throws Exception {
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(launch())).setup().get();
        tap(shown(splash, NuxSplashScreenFragment.class).logInButton);
        return Robolectric.buildActivity(NuxScreenActivity.class, awaitNext(splash)).setup().get();
    }

    /** The sign-up card, opened from the launcher's splash by its "sign up". */
    static Activity signUpCard() throws Exception {
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(launch())).setup().get();
        tap(shown(splash, NuxSplashScreenFragment.class).signUpButton);
        return Robolectric.buildActivity(NuxScreenActivity.class, awaitNext(splash)).setup().get();
    }

    /** The row of a shown list dialog that reads the text, tapped. */
    static void tapItem(AlertDialog dialog, String text) throws Exception {
        ListView list = dialog.getListView();
        View row = await(() -> findText(list, text));
        tap(row);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Sign-up from the launcher: email, password and phone; the texted code; name, gender and photo. */
    @Test
    public void signUpByTappingWhatShows() throws Exception {
        Activity screen = signUpCard();
        NuxSignupCardFragment signup = shown(screen, NuxSignupCardFragment.class);
        // each field says what it takes; the password is typed hidden
        assertEquals("Email Password Phone number (optional)", signup.emailInput.getHint() + " " + signup.passwordInput.getHint() + " " + signup.phoneInput.getHint());
        assertTrue(signup.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(PeopleTabsTest.readableOnWhite(signup.messageView)); // the card's line reads clearly on its white
        tap(signup.emailInput);
        signup.emailInput.setText("cy@example.org");
        tap(signup.passwordInput);
        signup.passwordInput.setText("secret1");
        tap(signup.phoneInput);
        signup.phoneInput.setText("4155550100");
        tap(signup.getPrimaryButton());

        NuxSignupVerificationFragment verify = shown(screen, NuxSignupVerificationFragment.class);
        assertEquals(screen.getString(com.path.R.string.nux_verification_title, "+1\u00A0415-555-0100"), verify.titleText.getText().toString());
        // the title and "Skip" read clearly on the white card
        assertTrue(PeopleTabsTest.readableOnWhite(verify.titleText) && PeopleTabsTest.readableOnWhite(verify.skipText));
        // the card reads top down: "Skip", the title that points below, then the code field
        assertTrue(verify.skipText.getText().length() > 0 && verify.skipText.isShown() && verify.titleText.getBottom() <= verify.codeInput.getTop());
        assertEquals("Code", String.valueOf(verify.codeInput.getHint())); // the field says what it takes
        VerificationEvent sent = await(() -> verify.verificationEvent); // the card holds the texted code's token
        tap(verify.codeInput);
        verify.codeInput.setText(ApiServer.sentPhoneCode(sent.getToken()));
        tap(verify.getSecondaryButton());
        tap(shown(screen, NuxWelcomeBubbleFragment.class).actionButton);

        NuxSignupFullNameCardFragment card = shown(screen, NuxSignupFullNameCardFragment.class);
        tap(card.fullNameEdit);
        card.fullNameEdit.setText("Cy Doe");
        tap(card.femaleCheckBox);
        assertTrue(card.femaleCheckBox.isChecked() && card.femaleCheckBox.getText().length() > 0 && card.maleCheckBox.getText().length() > 0);
        tap(card.photoView);
        tapItem((AlertDialog) ShadowDialog.getLatestDialog(), screen.getString(com.path.R.string.dialog_choose_gallery));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(card.getPrimaryButton());
        await(screen::isFinishing);
        assertEquals(2, shadowOf(screen).getResultCode());

        // signed in as the new account, which has the name, gender, phone and photo given
        SettingsResponse.Settings cy = call(() -> App.get(BaseWebServiceClient.class).<SettingsResponse>getUserSettings().getSettings());
        assertEquals("Cy female +14155550100", cy.getUserFirstName() + " " + cy.getUserGender() + " " + cy.getUserPhone());
        assertNotNull(call(() -> App.get(BaseWebServiceClient.class).login("cy@example.org", "secret1")).getPhoto());
    }

    /**
     * Sign-up with the phone number left out: no code card, the welcome follows; with an email already
     * registered, the name card ends on the server's own message.
     */
    @Test
    public void signUpWithoutAPhoneGoesOnToTheWelcome() throws Exception {
        Activity screen = signUpCard();
        NuxSignupCardFragment signup = shown(screen, NuxSignupCardFragment.class);
        signup.emailInput.setText("ann@example.org");
        tap(signup.passwordInput);
        signup.passwordInput.setText("secret1");
        tap(signup.getPrimaryButton());
        tap(shown(screen, NuxWelcomeBubbleFragment.class).actionButton);
        NuxSignupFullNameCardFragment card = shown(screen, NuxSignupFullNameCardFragment.class);
        tap(card.fullNameEdit);
        card.fullNameEdit.setText("Ann Other");
        tap(card.getPrimaryButton());
        NuxAlertCardFragment alert = shown(screen, NuxAlertCardFragment.class);
        assertEquals("An account with this email already exists. Log in, or sign up with another email.", alert.messageView.getText().toString());
    }

    @Test
    public void resetPasswordShowsSuccessOrFailureCard() throws Exception {
        Activity screen = logInCard();
        tap(shown(screen, NuxLoginScreenCardFragment.class).forgotPasswordButton);
        NuxLoginResetPasswordFragment reset = shown(screen, NuxLoginResetPasswordFragment.class);
        // the card says what it does above the field
        assertEquals("Forgot your password? Enter your email address and we will send you a link to reset your password.", reset.titleView.getText() + " " + reset.messageView.getText());
        assertTrue(reset.titleView.isShown() && reset.titleView.getBottom() <= reset.messageView.getTop() && reset.messageView.getBottom() <= reset.emailField.getTop());
        // the address is typed on the card; a wrong one is marked on the field
        tap(reset.emailField);
        reset.emailField.setText("ann@example");
        tap(reset.resetButton);
        assertEquals(screen.getString(com.path.R.string.nux_invalid_email), String.valueOf(reset.emailField.getError()));
        tap(reset.emailField);
        reset.emailField.setText("ann@example.org");
        tap(reset.resetButton);
        NuxAlertCardFragment sent = shown(screen, NuxAlertCardFragment.class);
        assertEquals(6, sent.getState());
        // the alert reads top down: its title, then its message
        assertTrue(sent.titleView.getText().length() > 0 && sent.titleView.getBottom() <= sent.messageView.getTop());
        // both read clearly on the white card
        assertTrue(PeopleTabsTest.readableOnWhite(sent.titleView) && PeopleTabsTest.readableOnWhite(sent.messageView));

        // the alert's "log in" goes back to the log-in card; an unknown address fails
        tap(shown(screen, NuxAlertCardFragment.class).getPrimaryButton());
        tap(shown(screen, NuxLoginScreenCardFragment.class).forgotPasswordButton);
        reset = shown(screen, NuxLoginResetPasswordFragment.class);
        reset.emailField.setText("nobody@example.org");
        tap(reset.resetButton);
        assertEquals(7, shown(screen, NuxAlertCardFragment.class).getState());
    }

    /** "Open email" on the sent card, on a device with no email app, leaves the user on the log-in card. */
    @Test
    public void openEmailWithoutAnEmailAppStaysOnTheLogInCard() throws Exception {
        Activity screen = logInCard();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(shown(screen, NuxLoginScreenCardFragment.class).forgotPasswordButton);
        NuxLoginResetPasswordFragment reset = shown(screen, NuxLoginResetPasswordFragment.class);
        reset.emailField.setText("ann@example.org");
        tap(reset.resetButton);
        tap(shown(screen, NuxAlertCardFragment.class).getSecondaryButton());
        shown(screen, NuxLoginScreenCardFragment.class);
    }

    /** The failure card has one button, and keeps one when its screen is recreated (as on rotation). */
    @Test
    public void resetFailureCardKeepsOneButtonWhenRecreated() throws Exception {
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(launch())).setup().get();
        tap(shown(splash, NuxSplashScreenFragment.class).logInButton);
        ActivityController<NuxScreenActivity> screen = Robolectric.buildActivity(NuxScreenActivity.class, awaitNext(splash)).setup();
        tap(shown(screen.get(), NuxLoginScreenCardFragment.class).forgotPasswordButton);
        NuxLoginResetPasswordFragment reset = shown(screen.get(), NuxLoginResetPasswordFragment.class);
        reset.emailField.setText("nobody@example.org");
        tap(reset.resetButton);
        assertFalse(shown(screen.get(), NuxAlertCardFragment.class).getSecondaryButton().isShown());
        screen.recreate();
        NuxAlertCardFragment failed = shown(screen.get(), NuxAlertCardFragment.class);
        assertEquals(7, failed.getState());
        assertFalse(failed.getSecondaryButton().isShown());
    }

    /** A signed-in launch of a user whose phone isn't verified: the verification card shows, its title and line readable on its white. */
    static NuxPostLoginVerificationCardFragment verificationCard() throws Exception {
        logIn();
        App.get(UserSession.class).setOnboardingPending(true);
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(launch())).setup().get();
        tap(shown(splash, NuxSplashAlreadyLoginFragment.class).continueButton);
        Activity screen = Robolectric.buildActivity(NuxScreenActivity.class, awaitNext(splash)).setup().get();
        NuxPostLoginVerificationCardFragment card = shown(screen, NuxPostLoginVerificationCardFragment.class);
        assertTrue(PeopleTabsTest.readableOnWhite((TextView) card.getView().findViewById(com.path.R.id.title_view))
                && PeopleTabsTest.readableOnWhite((TextView) card.getView().findViewById(com.path.R.id.message_view)));
        return card;
    }

    /** The same card, with the number sent from it. */
    static NuxPostLoginVerificationCardFragment sendPhoneFromCard() throws Exception {
        NuxPostLoginVerificationCardFragment card = verificationCard();
        TextView country = await(() -> (TextView) card.getView().findViewById(com.path.R.id.country_code_view));
        await(() -> country.getText().length() > 0);
        EditText phone = (EditText) card.getView().findViewById(com.path.R.id.phone_input);
        tap(phone);
        phone.setText("415 555 0100");
        tap(card.getSecondaryButton());
        return card;
    }

    @Test
    public void verifyPhoneWithTheTextedCode() throws Exception {
        NuxPostLoginVerificationCardFragment card = sendPhoneFromCard();
        Activity screen = card.getActivity();
        VerificationEvent sent = await(() -> App.get(EventBus.class).getStickyEvent(VerificationEvent.class));
        String code = ApiServer.sentPhoneCode(sent.getToken());
        EditText codeInput = (EditText) card.getView().findViewById(com.path.R.id.code_input);
        tap(await(() -> codeInput.isShown() ? codeInput : null));
        assertEquals("Code", String.valueOf(codeInput.getHint()));
        codeInput.setText(code.equals("0000") ? "1111" : "0000");
        tap(card.getSecondaryButton());
        TextView message = (TextView) card.getView().findViewById(com.path.R.id.message_view);
        await(() -> message.getText().toString().equals(screen.getString(com.path.R.string.nux_verification_wrong_code)));

        tap(card.getPrimaryButton());
        codeInput.setText(code);
        tap(card.getSecondaryButton());
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the number is on the account: past the rest of the onboarding, Settings › Account shows it
        App.get(UserSession.class).setOnboardingPending(false);
        Activity home = Robolectric.buildActivity(MainActivity.class, awaitNext(launch())).setup().get();
        tap(await(() -> ((ViewGroup) home.findViewById(com.path.R.id.tabLayout)).getChildAt(3)));
        SettingsFragment settings = await(() -> (SettingsFragment) home.getFragmentManager().findFragmentByTag("android:switcher:" + com.path.R.id.viewPager + ":3"));
        View phone = await(() -> findText(settings.getView(), "+14155550100"));
        assertTrue(phone.isShown() && phone.getHeight() > 0);
        // marked verified beneath it
        TextView verified = (TextView) ((View) phone.getParent()).findViewById(com.path.R.id.settings_verified);
        assertTrue(verified.isShown() && "Verified".equals(verified.getText().toString()));
    }

    /** A number the server refuses leaves the card on its error, not on code entry. */
    @Test
    public void aRefusedNumberShowsItsError() throws Exception {
        NuxPostLoginVerificationCardFragment card = verificationCard();
        await(() -> ((TextView) card.getView().findViewById(com.path.R.id.country_code_view)).getText().length() > 0);
        EditText phone = (EditText) card.getView().findViewById(com.path.R.id.phone_input);
        tap(phone);
        phone.setText("12");
        tap(card.getSecondaryButton());
        // the request's task and the server's answer are both in
        Field task = BasePopoverFragment.class.getDeclaredField("runningTask");
        task.setAccessible(true);
        await(() -> task.get(card) == null);
        TextView message = (TextView) card.getView().findViewById(com.path.R.id.message_view);
        assertEquals(VerificationFragment.FlowState.ERROR, card.getFlowState());
        assertTrue(message.isShown() && message.getText().toString().equals(card.getString(com.path.R.string.nux_verification_invalid_phone)));
    }

    @Test
    public void aFourthCodeWithinMinutesIsRefused() throws Exception {
        NuxPostLoginVerificationCardFragment card = sendPhoneFromCard();
        EventBus bus = App.get(EventBus.class);
        for (int i = 0; i < 3; i++) {
            VerificationEvent last = await(() -> bus.getStickyEvent(VerificationEvent.class));
            // "send again" takes taps once its lock after the last request (DELAY_MILLIS) is over
            await(() -> card.getFlowState() == VerificationFragment.FlowState.CODE_SENT && card.getSecondaryButton().hasOnClickListeners());
            tap(card.getSecondaryButton());
            await(() -> bus.getStickyEvent(VerificationEvent.class) != last);
        }
        assertEquals(VerificationError.RATE_LIMIT_EXCEEDED, bus.getStickyEvent(VerificationEvent.class).getVerificationError());
        // the rate limit shows no error card: the card stays on code entry with "send again" locked
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VerificationFragment.FlowState.CODE_SENT, card.getFlowState());
        assertFalse(card.getSecondaryButton().hasOnClickListeners());
    }

    @Test
    public void continueAsTheAccountOnTheDeviceOrNotYou() throws Exception {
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

        Activity entry = launch();
        Intent toSplash = awaitNext(entry);
        Activity splash = Robolectric.buildActivity(NuxSplashScreen.class, toSplash).setup().get();
        NuxSplashAlreadyLoginFragment already = shown(splash, NuxSplashAlreadyLoginFragment.class);
        assertEquals(splash.getString(com.path.R.string.nux_continue_as_button, "Ann"), already.continueButton.getText().toString());

        // "not you": the account is signed out and the sign-up/log-in splash opens, now and on the next launch
        tap(already.notYouButton);
        assertTrue(splash.isFinishing());
        shadowOf(entry).receiveResult(toSplash, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        shown(Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(entry)).setup().get(), NuxSplashScreenFragment.class);
        assertFalse(App.get(UserSession.class).isLoggedIn());
        assertEquals(0, AccountManager.get(splash).getAccountsByType("com.path").length);
        shown(Robolectric.buildActivity(NuxSplashScreen.class, awaitNext(launch())).setup().get(), NuxSplashScreenFragment.class);
    }

    /** The email of an earlier log-in is suggested above the hidden password; the user's photo shows as she logs in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logInSuggestsTheKnownEmailAndShowsThePhoto() throws Exception {
        logIn();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ann.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // her photo is on the server (tried again should an earlier test app's temp-file sweep take the upload's file)
        await(() -> {
            try {
                return call(() -> { App.get(BaseWebServiceClient.class).uploadProfilePhoto(Uri.fromFile(photo)); return true; });
            } catch (ExecutionException e) {
                return false;
            }
        });
        App.get(LogoutManager.class).logoutWithTimeout();

        NuxLoginScreenCardFragment card = shown(logInCard(), NuxLoginScreenCardFragment.class);
        assertEquals("Email Password", card.emailField.getHint() + " " + card.passwordField.getHint());
        assertTrue(card.emailField.getBottom() <= card.passwordField.getTop());
        // its buttons line up on the card, "Forgot password?" on two lines beside "Log in"
        assertTrue(card.forgotPasswordButton.getLineCount() == 2 && card.forgotPasswordButton.getTop() == card.loginButton.getTop());
        card.emailField.setText("");
        tap(card.emailField);
        assertTrue(card.emailField.isPopupShowing());
        assertEquals("ann@example.org", card.emailField.getAdapter().getItem(0));
        card.emailField.setText("ann@example.org");
        tap(card.passwordField);
        card.passwordField.setText("secret1");
        assertTrue(card.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
        ImageLoader.getInstance().pause(); // her photo stays on its way
        tap(card.loginButton);

        // her photo's place shows over the card, and nothing else
        ImageView picture = await(() -> (ImageView) card.getOverlayContainer().findViewById(com.path.R.id.nux_picture));
        await(() -> picture.isShown() && picture.getWidth() > 0);
        assertNull(card.getOverlayContainer().findViewById(com.path.R.id.nux_login_password));
        ImageLoader.getInstance().resume();
    }

    /** The country picker opens on the user's country, checked, without a spinner; the country tapped sets the card's code. */
    @Test
    public void countryPickerOpensOnTheUsersCountry() throws Exception {
        NuxPostLoginVerificationCardFragment card = verificationCard();
        Activity screen = card.getActivity();
        TextView code = await(() -> (TextView) card.getView().findViewById(com.path.R.id.country_code_view));
        await(() -> code.getText().length() > 0);
        tap(code);

        Intent toPicker = awaitNext(screen);
        Activity picker = Robolectric.buildActivity(PhoneCountryChooser.class, toPicker).setup().get();
        ListView list = (ListView) picker.findViewById(com.path.R.id.phone_chooser);
        View ours = await(() -> findText(list, "United States"));
        assertTrue(((CheckBox) ((View) ours.getParent()).findViewById(com.path.R.id.phone_chooser_checker)).isChecked());
        assertFalse(picker.findViewById(com.path.R.id.phone_chooser_progress_bar).isShown());
        View albania = (View) findText(list, "Albania").getParent();
        tap(albania);
        list.performItemClick(albania, list.getPositionForView(albania), 0);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+355", code.getText().toString());
    }

    /** A country picker opened before the countries have loaded drops its spinner once they show. */
    @Test
    public void countryPickerOpenedBeforeTheCountriesLoadedDropsItsSpinner() throws Exception {
        assertNull(App.get(EventBus.class).getStickyEvent(CountryCallMappingEvent.class));
        Intent toPicker = PhoneCountryChooser.intentForResult(RuntimeEnvironment.getApplication(), 1, "United States");
        Activity picker = Robolectric.buildActivity(PhoneCountryChooser.class, toPicker).setup().get();
        ListView list = (ListView) picker.findViewById(com.path.R.id.phone_chooser);
        await(() -> findText(list, "United States"));
        assertFalse(picker.findViewById(com.path.R.id.phone_chooser_progress_bar).isShown());
    }

    /** From Settings › Account: the phone editor opens again after it was closed. */
    @Test
    public void phoneEditorOpensAgainFromSettings() throws Exception {
        logIn();
        App.get(UserSession.class).setOnboardingPending(false);
        Activity home = Robolectric.buildActivity(MainActivity.class, awaitNext(launch())).setup().get();
        tap(await(() -> ((ViewGroup) home.findViewById(com.path.R.id.tabLayout)).getChildAt(3)));
        SettingsFragment settings = await(() -> (SettingsFragment) home.getFragmentManager().findFragmentByTag("android:switcher:" + com.path.R.id.viewPager + ":3"));
        View phone = ((View) await(() -> findText(settings.getView(), "Phone")).getParent()).findViewById(com.path.R.id.settings_value_static);
        for (int i = 0; i < 2; i++) {
            tap(phone);
            VerificationFragment editor = await(() -> (VerificationFragment) home.getFragmentManager().findFragmentByTag("validation"));
            TextView code = await(() -> (TextView) editor.getView().findViewById(com.path.R.id.country_code_view));
            await(() -> code.isShown() && code.getText().length() > 0);
            editor.getDialog().onBackPressed();
            await(() -> home.getFragmentManager().findFragmentByTag("validation") == null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        NuxFindFriendFragment friends = shown(screen, NuxFindFriendFragment.class);
        // the greeting and what the button does show readably above it, "Skip" below
        assertTrue(friends.titleView.isShown() && friends.titleView.getHeight() > 0 && friends.messageView.getHeight() > 0);
        assertTrue(readable(screen, friends.titleView, friends.titleView.getCurrentTextColor()) && readable(screen, friends.messageView, friends.messageView.getCurrentTextColor()));
        assertEquals("Skip", friends.skipButton.getText().toString());
        tap(friends.actionButton);
        NuxDimmedAlertCardFragment alert = shown(screen, NuxDimmedAlertCardFragment.class);
        // the alert's title stands out, bold, over its message
        assertTrue(alert.getTitleView().getTypeface() != null && alert.getTitleView().getTypeface().isBold());
        alert.getSecondaryButton().performClick();
        await(screen::isFinishing);

        PaperboyWebServiceClient client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
        assertTrue(await(() -> Executors.newSingleThreadExecutor().submit(() -> App.getService(FetchContactHelper.class).fetchContacts(client)).get().values().stream()
                .anyMatch(u -> "Bob".equals(u.getFirstName()) && u.isContact())));
    }
}
