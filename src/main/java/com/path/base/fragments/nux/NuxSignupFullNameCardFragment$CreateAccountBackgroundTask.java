/*
 * Runs the sign-up sequence for the full-name card as a cancelable task. It creates the account
 * from the shared sign-up session, logs the new user in and saves the login. It then runs a series
 * of best-effort follow-ups: analytics, cover and profile photo upload, a settings fetch, a
 * feature list refresh and phone verification. A failure to create the account or to log in ends
 * the task with an error, while the follow-ups only report their failures and carry on. A cancel
 * flag is checked between steps. onPostExecute then logs out, finishes the card, or picks an error
 * screen from the recorded throwable.
 */
package com.path.base.fragments.nux;

import com.path.base.R;
import android.content.DialogInterface;
import android.net.Uri;

import com.path.base.App;
import com.path.base.LogoutManager;
import com.path.base.UserSession;
import com.path.base.UserSession.UserSessionException;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.VerificationController;
import com.path.base.fragments.BasePopoverFragment;
import com.path.base.tasks.GetSupportedFeaturesPrefetcher;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.network.HttpResponseExceptionWithBody;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.Location;
import com.path.server.path.model2.User;
import com.path.server.path.response2.AuthResponse;
import com.path.server.path.response2.BaseSettingsResponse;

import org.apache.http.client.HttpResponseException;

class NuxSignupFullNameCardFragment$CreateAccountBackgroundTask extends BasePopoverFragment.CancelableSafeBackgroundTask<AuthResponse> {
    final NuxSignupFullNameCardFragment fragment;
    /**
     * Set by the dialog cancel listener or by call() itself; checked between every step of call()
     * and again in onPostExecute, where true means log out instead of reporting success or
     * failure.
     */
    boolean isCancelled = false;
    /**
     * Receives the failure through onError and is cleared at the start of call(), so onPostExecute
     * treats null as a completed run.
     */
    private Throwable error;

    public NuxSignupFullNameCardFragment$CreateAccountBackgroundTask(NuxSignupFullNameCardFragment fragment) {
        super(fragment);
        this.fragment = fragment;
        // Cancelling only raises the flag; the step in progress finishes and the next check in
        // call() stops the sequence.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isCancelled = true;
            }
        });
    }

    @Override
    public AuthResponse call() throws UserSession.UserSessionException {
        error = null;
        // With no helper, or after an early cancel, the run ends before any server call.
        if (isCancelled || fragment.getHelper() == null) {
            return null;
        }

        // Exceptions from createUser are not wrapped, so onPostExecute can still recognise an HTTP
        // 403 with a body and show the server's own message.
        User user = fragment.getHelper().getWebServiceClient().createUser(fragment.signupSession);
        if (isCancelled) {
            return null;
        }
        try {
            // The one-second pause comes before the login. A failure in the pause, the login or
            // saveLogin is rethrown as UserSessionException, which onPostExecute turns into
            // showSignupFailure.
            Thread.sleep(1000);
            AuthResponse authResponse = fragment.getHelper().getWebServiceClient().login(user.getUsername(), fragment.signupSession.password);
            fragment.getHelper().getApp().saveLogin(authResponse, fragment.signupSession.emailAddress);
        } catch (Throwable t) {
            throw new UserSession.UserSessionException("Sign Up: Unable to log new user in", t);
        }
        if (isCancelled) {
            return null;
        }
        try {
            // The source is recorded as "web" when the session still has NUX to run, otherwise as
            // "app"; an analytics failure never blocks sign-up.
            fragment.getHelper().getAnalyticsReporter().track(AnalyticsReporter$Event.UserAccountCreated, "distinct_id", user.getId(), "source", fragment.getHelper().userSession.shouldRunNux() ? "web" : "app", "NUX", true);
        } catch (Throwable t) {
            ErrorReporting.report("Sign Up: Could not send NUX analytics", t);
        }
        if (isCancelled) {
            return null;
        }
        try {
            // The cover upload is best effort and uses the cover number chosen when the card was
            // created.
            fragment.getHelper().getWebServiceClient().uploadCover(fragment.signupSession.getLocalCoverUri(), fragment.signupSession.coverNum, true, Location.getLocationMetadata());
        } catch (Throwable t) {
            ErrorReporting.report("Sign Up: Could not upload cover", t);
        }
        if (isCancelled) {
            return null;
        }
        try {
            Uri localUri = fragment.signupSession.getLocalUserImageUri();
            // A profile photo is uploaded only when the user picked a local image.
            if (localUri != null) {
                fragment.getHelper().getWebServiceClient().uploadProfilePhoto(localUri);
            }
        } catch (Throwable t) {
            ErrorReporting.report("Sign Up: Could not upload profile photo", t);
        }
        if (isCancelled) {
            return null;
        }
        try {
            // Settings are fetched with the force flag and handed to the A/B test controller so
            // that it sees the new account's settings.
            BaseSettingsResponse.BaseSettings baseSettings = BaseSettingsController.getInstance().fetchSettings(true);
            fragment.abTestController.updateSettings(baseSettings);
        } catch (Throwable t) {
            ErrorReporting.report("Sign Up: Could not fetch settings", t);
        }
        if (isCancelled) {
            return null;
        }
        try {
            // Stores the prefetcher's current features back into it; if that throws for any
            // reason, the built-in defaults are stored instead.
            GetSupportedFeaturesPrefetcher.getInstance().setFeatures(GetSupportedFeaturesPrefetcher.getInstance().getFeatures());
        } catch (Throwable t) {
            GetSupportedFeaturesPrefetcher.getInstance().setFeatures(Features.getDefaults());
        }
        if (isCancelled) {
            return null;
        }

        try {
            final String authCode = fragment.signupSession.verifiedPhoneCode;
            final String phoneToken = fragment.signupSession.verifiedPhoneToken;
            final String phone = fragment.signupSession.verifiedPhone;
            // Phone verification runs only when the code, token and phone number are all present.
            if (phone != null && phoneToken != null && authCode != null) {
                App.getComponent(VerificationController.class).checkCode(phone, authCode, phoneToken);
            }
        } catch (Throwable t) {
            ErrorReporting.report("Sign Up: Could not verify user phone", t);
        }

        UserSession session = UserSession.getInstance();
        // A logged-in session with no user id is treated like a cancel, so onPostExecute logs it
        // out.
        if (session.isLoggedIn() && session.getUserId() == null) {
            isCancelled = true;
            return null;
        }

        // The result is never used; onSuccess ignores it and the outcome is signalled through
        // error and isCancelled.
        return null;
    }

    @Override
    public void onSuccess(AuthResponse newAuthResponse) {
    }

    @Override
    public void onError(Throwable e) {
        error = e;
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // A cancel takes priority over any error, so a cancelled run always ends in a timed logout
        // with no message.
        if (isCancelled) {
            App.getComponent(LogoutManager.class).logoutWithTimeout();
            return;
        }
        if (error == null) {
            fragment.onAccountCreated();
        } else {
            Ln.d("NUX_SIGNUP", "error creating user", error);
            // If the failure happened after the login was saved, the partly created session is
            // logged out before the error is shown.
            if (fragment.getHelper().userSession.isLoggedIn()) {
                App.getComponent(LogoutManager.class).logoutWithTimeout();
            }
            // A 403 carrying a response body shows the server's message. A UserSessionException,
            // which covers the login step, shows the sign-up failure action. Anything else is
            // logged and shows a generic account-creation message.
            if (error instanceof HttpResponseExceptionWithBody && ((HttpResponseException) error).getStatusCode() == 403) {
                final String errorMessage = fragment.getHelper().getErrorMessage(error);
                fragment.showErrorMessage(errorMessage);
            } else if (error instanceof UserSession.UserSessionException) {
                fragment.showSignupFailure();
            } else {
                fragment.getHelper().logException(error);
                fragment.showErrorMessage(fragment.getString(R.string.nux_info_dialog_account_creation_failed));
            }
        }
    }
}
