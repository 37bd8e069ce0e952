/*
 * Runs the login card of the new-user flow. It fills the email and password fields from values
 * saved at the last pause, from the shared NuxSession, or from known emails. A tap on login or the
 * keyboard Go action validates the fields and starts a background task that logs in and fetches
 * settings. The task's onFinished calls back into the fragment, which either shows the user's
 * photo and then closes, or asks the flow controller for an error card through sendCardAction.
 * While a task runs, loginInProgress blocks a second attempt; typed values are mirrored into
 * NuxSession so later cards and resumes can refill them.
 */
package com.path.base.fragments.nux;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.LogoutManager;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.UserSession.UserSessionException;
import com.path.base.activities.support.NuxSession;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.exceptions.ServerResponseException;
import com.path.base.fragments.BasePopoverFragment;
import com.path.base.pools.HttpImageListenerPool;
import com.path.base.util.AccountsUtil;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.AbstractTextWatcher;
import com.path.base.util.Validator;
import com.path.base.util.network.ErrorFromServer;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpResponseExceptionWithBody;
import com.path.base.views.widget.BasicButton;
import com.path.base.views.widget.ShowItemsAutoCompleteTextView;
import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.response2.AuthResponse;
import com.path.server.path.response2.BaseSettingsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.HttpResponseException;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;
import com.path.base.util.AnalyticsReporter$Event;

/**
 * A flow card that reports state 1. It reuses the base card's primary button as forgot-password
 * and its secondary button as login.
 */
public class NuxLoginScreenCardFragment extends NuxDimmingOnActivityBgCard  {
    @InjectView("nux_login_username")
    ShowItemsAutoCompleteTextView emailField;
    @InjectView("nux_login_password")
    EditText passwordField;
    /**
     * These two buttons are not injected; onViewCreated takes them from the base card, so they are
     * null before that runs.
     */
    BasicButton loginButton;
    BasicButton forgotPasswordButton;
    @Inject
    HttpCachedImageLoader imageLoader;
    /**
     * Set by attemptLogin. It is cleared when validation fails, or by the task's onFinished unless
     * the task was cancelled or the helper is gone.
     */
    boolean loginInProgress;
    private NuxSession session;
    /**
     * Stays false until back or a popover touch close sets it, so only those exits dim through
     * shouldDimWhileExiting.
     */
    private boolean dimWhileExiting = false;

    /**
     * Read once by applyPendingState and reset there.
     */
    boolean forgotPasswordPending = false;
    /**
     * Tracks the login button's style; updateLoginButtonStyle and onCardResumed write it.
     */
    boolean credentialsFilled = false;
    /**
     * True until the first non-empty edit after creation or after a validation error. That edit
     * clears the field errors and activates the button.
     */
    boolean firstEditPending = true;

    /**
     * Once the photo is drawn, this hides the progress bar, shows the image, and closes the card
     * 1500 ms later.
     */
    protected final HttpImageListenerPool$OnDrawListener drawListener = new HttpImageListenerPool$OnDrawListener() {
        @Override
        public void onDraw(ImageView view) {
            getProgressBar().setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed close can fire after the fragment has left its activity; in that
                    // case nothing is done.
                    if (getActivity() == null)
                        return;
                    onCloseRequested();
                }
            }, 1500);
        }
    };

    public static NuxLoginScreenCardFragment newInstance() {
        return new NuxLoginScreenCardFragment();
    }

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.nux_loggin_upper_card;
    }

    @Override
    public boolean shouldDimWhileExiting() {
        return dimWhileExiting;
    }

    @Override
    public boolean handleBack() {
        // The flag is set before delegating, so shouldDimWhileExiting already returns true while
        // the base class handles the exit.
        dimWhileExiting = true;
        return super.handleBack();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons and tells them apart by identity. Each tap is
            // tracked before its action runs.
            if (v == loginButton) {
                getHelper().getAnalyticsReporter().track(AnalyticsReporter$Event.LoginGoButton);
                attemptLogin();
            } else if (v == forgotPasswordButton) {
                getHelper().getAnalyticsReporter().track(AnalyticsReporter$Event.LoginForgotPasswordButton);
                onForgotPasswordClicked();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.session = NuxSession.getInstance();
        Resources res = App.getContext().getResources();
        forgotPasswordButton = getPrimaryButton();
        loginButton = getSecondaryButton();
        forgotPasswordButton.setText(res.getString(R.string.nux_iforgot));
        forgotPasswordButton.setOnClickListener(clickListener);
        loginButton.setText(res.getString(R.string.nux_login));
        loginButton.setOnClickListener(clickListener);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only IME Go starts a login and consumes the event; any other action returns
                // false and keeps its default handling.
                if (id == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        // An email already in the session, for example from a failed attempt or the
        // forgot-password path, moves focus straight to the password field.
        if (!StringUtils.isBlank(session.emailAddress)) {
            setFocusedView(passwordField);
        } else {
            setFocusedView(emailField);
        }
        // The same watcher instance is attached to both fields, so the first non-empty edit in
        // either one clears both errors.
        emailField.addTextChangedListener(textWatcher);
        populateEmailSuggestions();
        passwordField.addTextChangedListener(textWatcher);
    }

    /**
     * After onPause this holds exactly two entries, email then password, with "-" standing for an
     * empty field. onCardResumed reads it back.
     */
    private ArrayList<String> savedFieldValues;

    /**
     * Switches between the activated and deactivated bold styles and records the choice in
     * credentialsFilled.
     */
    final void updateLoginButtonStyle(boolean credentialFilled) {
        this.credentialsFilled = credentialFilled;
        Context context = loginButton.getContext();
        if (credentialFilled) {
            loginButton.setTextAppearance(context, R.style.nux_button_bold_activated);
        } else {
            loginButton.setTextAppearance(context, R.style.nux_button_bold_deactivated);
        }
    }

    private List<String> knownEmails;

    private void populateEmailSuggestions() {

        // Known emails from App are reversed in place, so the last entry becomes index 0, which
        // onCardResumed uses as the default email. When App has none, device account emails are
        // used instead and keep their order.
        knownEmails = App.getKnownEmails();
        if (knownEmails != null && knownEmails.size() > 0) {
            Collections.reverse(knownEmails);
        } else {
            knownEmails = AccountsUtil.getAccountEmails();
        }
        if (knownEmails != null && knownEmails.size() > 0) {
            // Without a context there is nothing to build the adapter with, so no suggestions are
            // attached.
            if (getContext() == null) {
                return;
            }

            ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(), R.layout.auto_complete_dropdown_one_line, knownEmails);

            emailField.setAdapter(adapter);
            emailField.setThreshold(0);
        }
    }

    /**
     * The typed email is stored in the session only when Validator accepts it, so the next card
     * can prefill it. The move itself is deferred through scheduleApplyState.
     */
    final void onForgotPasswordClicked() {
        String email = getTrimmedTextOrNull(emailField);
        if (Validator.isEmail(email)) {
            NuxSession.getInstance().emailAddress = email;
        }
        forgotPasswordPending = true;
        scheduleApplyState();
    }

    @Override
    public void applyPendingState() {
        // A pending forgot-password request is consumed once and sent to flow state 4 with false;
        // any other pending state goes to the base class.
        if (forgotPasswordPending) {
            forgotPasswordPending = false;
            getFlowController().goToState(this, 4, false);
        } else {
            super.applyPendingState();
        }
    }

    /**
     * Empty fields stop the attempt before any network work. Whatever was typed is still kept in
     * the session. Example: email blank and password "x" stores the password, sets the email error
     * and focus, and re-arms firstEditPending, so the next typed character clears the error.
     */
    final void attemptLogin() {
        if (loginInProgress) {
            return;
        }

        loginInProgress = true;

        // A null result counts as a missing field in the checks below.
        String email = getTrimmedTextOrNull(emailField);
        String password = getTrimmedTextOrNull(passwordField);

        NuxSession session = NuxSession.getInstance();

        if (email == null) {
            if (password != null) {
                session.password = password;
            }
            emailField.setError(getString(R.string.nux_invalid_email));
            emailField.requestFocus();
            firstEditPending = true;
            loginInProgress = false;
            return;
        } else if (password == null) {
            if (email != null) {
                session.emailAddress = email;
            }
            passwordField.setError(getString(R.string.nux_empty_passwordl));
            passwordField.requestFocus();
            firstEditPending = true;
            loginInProgress = false;

            return;
        }

        // The overlay and keyboard are hidden first, and both values go into the session, so
        // onCardResumed can refill the fields if this card comes back.
        showOverlay();
        hideKeyboard();

        session.emailAddress = email;
        session.password = password;

        // The task keeps a reference to this fragment and reports back through onFinished.
        TryLoginOrSignupTask loginOrSignupTask = new TryLoginOrSignupTask(this, email, password);
        loginOrSignupTask.execute();
    }

    @Override
    public void onPopoverTouchClose() {
        super.onPopoverTouchClose();
        // The flag is set after the base close runs, unlike handleBack, which sets it before.
        dimWhileExiting = true;
    }

    @Override
    public int getState() {
        return 1;
    }

    @Override
    protected void onCardResumed() {
        super.onCardResumed();
        if (savedFieldValues != null && savedFieldValues.size() > 0) {
            if (!savedFieldValues.get(0).equals("-")) {
                emailField.setText(savedFieldValues.get(0));
                credentialsFilled = true;
                if (!savedFieldValues.get(1).equals("-")) {
                    passwordField.setText(savedFieldValues.get(1));
                }
            }
        } else {
            NuxSession session = NuxSession.getInstance();
            String email = session.emailAddress;
            String password = session.password;
            if (email != null && email.length() > 0) {
                credentialsFilled = true;
                emailField.setText(email);
                passwordField.setText(password);
            }
        }
        // If the email is still blank, the first known email fills it, unless it is only
        // whitespace. The cursor then moves to the end of the text.
        if (StringUtils.isBlank(emailField.getText()) && knownEmails != null && knownEmails.size() > 0) {
            String email = knownEmails.get(0);
            if (!email.trim().equals("")) {
                emailField.setText(email);
                emailField.setSelection(emailField.getText().toString().length());
            }
        }
        // The button style follows whatever filled the fields above. The overlay from a previous
        // login attempt is removed.
        updateLoginButtonStyle(credentialsFilled);
        hideOverlay();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Focus is dropped from whichever field holds it before the values are saved.
        View editFieldFocused = getView().findFocus();
        if (editFieldFocused != null) {
            editFieldFocused.clearFocus();
        }

        // The list is reused across pauses and cleared, so each pause rewrites both slots rather
        // than adding to them.
        if (savedFieldValues == null) {
            savedFieldValues = new ArrayList<String>();
        } else {
            savedFieldValues.clear();
        }
        if (Strings.isEmpty(emailField.getText().toString())) {
            savedFieldValues.add("-");
        } else {
            savedFieldValues.add(emailField.getText().toString());
        }
        if (Strings.isEmpty(passwordField.getText().toString())) {
            savedFieldValues.add("-");
        } else {
            savedFieldValues.add(passwordField.getText().toString());
        }
    }

    /**
     * Marks the session as signed in. If a medium photo URL exists, the photo overlay is inflated
     * into the overlay container and spun 360 degrees over 8 seconds at a constant rate, and
     * drawListener closes the card after the image draws. With no URL the card closes at once.
     */
    final void showLoggedInState(String email, String password) {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXSignUpCard2Completed,  "sign_in_result", "logged_in_with_password");
        getHelper().userSession.setPasswordLogin(false);
        UserSession.getInstance().setSignedIn(true);

        if (getHelper().userSession.getPhotoUrlMedium() != null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            ViewGroup photoContainer = (ViewGroup) inflater.inflate(R.layout.nux_user_photo, getOverlayContainer(), false);
            ImageView photoOverlay = (ImageView) photoContainer.findViewById(R.id.nux_picture_overlay);
            photoOverlay.setVisibility(View.VISIBLE);
            ImageView photo = (ImageView) photoContainer.findViewById(R.id.nux_picture);
            photo.setVisibility(View.VISIBLE);
            getOverlayContainer().addView(photoContainer);
            photoOverlay.animate().rotationBy(360).setDuration(8000).setInterpolator(new LinearInterpolator()).start();
            getProgressBar().setVisibility(View.GONE);
            // Screens that support extra-high resolution get the medium photo and others the
            // regular one, with a default friend image as placeholder.
            imageLoader.loadImage(photo, BaseViewUtils.supportsExtraHighRes(App.getInstance().getApplicationContext()) ? getHelper().userSession.getPhotoUrlMedium() : getHelper().userSession.getPhotoUrl(), R.drawable.people_friend_default, drawListener);
        } else {
            onCloseRequested();
        }
    }

    final void showInvalidCredentials() {
        // Each outcome is handed to the flow controller as a card action number: 2 here, 5 for a
        // session error, and 3 with a possibly null message.
        getFlowController().sendCardAction(this, 2, (String) null);
    }

    final void showSessionError() {
        getFlowController().sendCardAction(this, 5, (String) null);
    }

    final void showErrorWithMessage(String message) {
        getFlowController().sendCardAction(this, 3, message);
    }

    @Override
    protected void onRestoreState(int flowResult) {
        switch(flowResult) {
        // Result 2 reruns attemptLogin with the current field values. Result 4 opens the device's
        // email app, if it has one.
        case 2:
            attemptLogin();
            return;
        case 4:
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Ln.d(e, "NUX_LOGIN - No email app");
            }
            return;
        default:
        }
    }

    private TextWatcher textWatcher = new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable e) {
            // Only the first non-empty change after firstEditPending is set does anything, so
            // later typing leaves the button style and errors alone.
            if (firstEditPending && e.length() > 0) {
                firstEditPending = false;
                emailField.setError(null);
                passwordField.setError(null);
                updateLoginButtonStyle(true);
            }
        }
    };

    /**
     * Runs the login off the UI thread. Fields written during call() are read afterwards in
     * onFinished to choose the outcome.
     */
    static class TryLoginOrSignupTask extends BasePopoverFragment.CancelableSafeBackgroundTask {
        final NuxLoginScreenCardFragment fragment;
        private Throwable lastError;
        /**
         * Set only when the server body reports INVALID_PASSWORD.
         */
        private boolean serverRejected = false;
        private boolean isCancelled = false;
        private boolean loginSucceeded;
        private final String normalizedEmail;
        private final String password;
        /**
         * The account's primary email from the fetched settings, not the typed one; it is null
         * when settings came back null.
         */
        private String email;

        public TryLoginOrSignupTask(NuxLoginScreenCardFragment fragment, String email, String password) {
            super(fragment);
            this.fragment = fragment;
            // The login call always sends the email lowercased by US rules, whatever the device's
            // locale. Saving the auth response also uses that lowercased form.
            this.normalizedEmail = email.toLowerCase(Locale.US);
            this.password = password;
        }

        @Override
        public boolean keepDialogOnCancel() {
            return false;
        }

        @Override
        public void onError(Throwable e) {
            // Keeps the failure so onFinished can map it to a card.
            this.lastError = e;
        }

        @Override
        public Object call() throws ServerResponseException, HttpResponseExceptionWithBody {
            return loginAndFetchSettings();
        }

        @Override
        public void onSuccess(Object result) {
            onAuthSuccess((AuthResponse) result);
        }

        public void onAuthSuccess(AuthResponse authResponse) {
            return;
        }

        /**
         * Steps: login with the lowercased email, save the auth response, fetch settings with
         * true, take the primary email, then check that the session has a user id. A cancellation
         * seen after login logs out, so a saved but abandoned login does not stay active. The
         * method returns the auth response, or null when cancelled or rejected.
         */
        public AuthResponse loginAndFetchSettings() throws ServerResponseException, HttpResponseExceptionWithBody {
            lastError = null;
            AuthResponse authResponse = null;
            try {
                if (isCancelled || fragment.getHelper() == null) {
                    return null;
                }

                authResponse = fragment.getHelper().getWebServiceClient().login(normalizedEmail, password);

                if (isCancelled) {
                    App.getService(LogoutManager.class).logoutWithTimeout();
                    return null;
                }

                App.getInstance().saveAuthResponse(authResponse, normalizedEmail);

                BaseSettingsResponse.BaseSettings settings = BaseSettingsController.getInstance().fetchSettings(true);

                if (isCancelled) {
                    App.getService(LogoutManager.class).logoutWithTimeout();
                    return null;
                }

                email = settings != null ? settings.getUserPrimaryEmail() : null;

                UserSession session = UserSession.getInstance();
                // A session that reports logged in but has no user id is logged out.
                // loginSucceeded then stays false, so onFinished treats the attempt as a failure.
                if (session.isLoggedIn() && session.getUserId() == null) {
                    App.getService(LogoutManager.class).logoutWithTimeout();
                    return null;
                }
                loginSucceeded = true;
            } catch (HttpResponseExceptionWithBody ex) {
                ErrorFromServer errorFromServer = ex.parseBody(ErrorFromServer.class);
                // An invalid-password body is taken as a rejection and ends up on the
                // invalid-credentials card. Any other error is rethrown out of call().
                if (errorFromServer == null || errorFromServer.getReason() != ErrorFromServer.Reason. INVALID_PASSWORD) {
                    throw ex;
                }
                serverRejected = true;
                authResponse = null;
            }

            return authResponse;
        }

        @Override
        public void onFinished() {
            super.onFinished();

            // A cancelled task or a detached fragment only logs out. loginInProgress is left as it
            // was, and no card is shown.
            if (isCancelled || fragment.getHelper() == null) {
                App.getService(LogoutManager.class).logoutWithTimeout();
                return;
            }

            fragment.loginInProgress = false;

            // Every failure logs out, because the auth response may already have been saved before
            // a later step failed.
            if (!loginSucceeded) {
                App.getService(LogoutManager.class).logoutWithTimeout();
            }
            if (loginSucceeded) {
                App.addPreviousLogin(email);
                fragment.showLoggedInState(email, password);
            } else if (serverRejected) {
                fragment.showInvalidCredentials();
            } else if (lastError != null) {
                // The order of the checks matters. A 403 needs the body-carrying subclass and
                // shows the helper's message. A 401 on any HttpResponseException counts as invalid
                // credentials. Session errors are logged and get the session card. Network and
                // unknown errors both show the generic error with a null message.
                if (lastError instanceof HttpResponseExceptionWithBody && ((HttpResponseException) lastError).getStatusCode() == 403) {
                    String errorMessage = null;
                    if (fragment.getHelper() != null) {
                        errorMessage = fragment.getHelper().getErrorMessage(lastError);
                    }
                    fragment.showErrorWithMessage(errorMessage);
                    return;
                } else if (lastError instanceof HttpResponseException && ((HttpResponseException) lastError).getStatusCode() == 401) {
                    Ln.d(lastError, "NUX_LOGIN - Error invalid params");
                    fragment.showInvalidCredentials();
                } else if (lastError instanceof UserSessionException) {
                    Ln.d(lastError, "NUX_LOGIN - Error invalid user session");
                    fragment.getHelper().logException(lastError);
                    fragment.showSessionError();
                } else if (lastError instanceof IOException) {
                    Ln.d(lastError, "NUX_LOGIN - Network error");
                    fragment.showErrorWithMessage(null);
                } else {
                    Ln.d(lastError, "NUX_LOGIN - Unknown error:");
                    fragment.showErrorWithMessage(null);
                }
            }
        }

    }
}
