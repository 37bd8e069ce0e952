/*
 * Base task that checks the signed-in user's password with the server in the background and
 * reports the result through two hooks. call sends the session username with the given password,
 * and a normal return leads to onValidationSucceeded. On failure, an invalid-password reason goes
 * to onInvalidPassword, but only while the activity is still present. Any other error shows a
 * connection toast, including one whose body does not parse to that reason.
 */
package com.path.base.fragments.settings;

import com.path.base.R;
import android.app.Activity;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.network.ErrorFromServer;
import com.path.base.util.network.HttpResponseExceptionWithBody;

public abstract class BaseSettingsFragment$CheckCredentialsForValidationTask extends BackgroundTask<Void> {
    private final BaseWebServiceClient webServiceClient = App.getInstance(BaseWebServiceClient.class);
    private final UserSession userSession = App.getInstance(UserSession.class);
    private final String password;

    public BaseSettingsFragment$CheckCredentialsForValidationTask(Activity activity, String password, int loadingDialogResource) {
        super(activity, activity.getString(loadingDialogResource), false);
        this.password = password;
    }

    @Override
    public void onSuccess(Void result) {
        this.onValidationSucceeded();
    }

    @Override
    public void onFailure(Throwable e) {
        boolean shouldShowError = true;
        if(e instanceof HttpResponseExceptionWithBody) {
            ErrorFromServer errorFromServer = ((HttpResponseExceptionWithBody)e).parseBody(ErrorFromServer.class);
            // The activity check keeps subclasses from opening a dialog after the screen is gone;
            // in that case the toast is shown instead.
            if(errorFromServer != null && errorFromServer.getReason() == ErrorFromServer.Reason.INVALID_PASSWORD
                    && this.getActivity() != null) {
                this.onInvalidPassword();
                shouldShowError = false;
            }
        }

        if(shouldShowError) {
            SafeToast.show(R.string.error_connection);
        }

    }

    protected abstract void onInvalidPassword();

    protected abstract void onValidationSucceeded();

    @Override
    public Void call() {
        this.webServiceClient.checkCredentials(this.userSession.getUsername(), this.password);
        return null;
    }
}
