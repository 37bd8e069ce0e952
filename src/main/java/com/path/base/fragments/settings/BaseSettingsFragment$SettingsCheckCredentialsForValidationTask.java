/*
 * Credential check bound to a settings fragment, with the generic loading text. Its failure
 * handling runs the parent's first, which shows the toast or reports a wrong password. It then
 * calls the fragment's onValidationFailed hook for every failure that is not a wrong password.
 */
package com.path.base.fragments.settings;

import com.path.base.R;
import com.path.base.util.network.ErrorFromServer;
import com.path.base.util.network.HttpResponseExceptionWithBody;

abstract class BaseSettingsFragment$SettingsCheckCredentialsForValidationTask extends BaseSettingsFragment$CheckCredentialsForValidationTask {
    final BaseSettingsFragment fragment;

    public BaseSettingsFragment$SettingsCheckCredentialsForValidationTask(BaseSettingsFragment fragment, String password) {
        super(fragment.getActivity(), password, R.string.progress_dialog_loading);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable e) {
        // The parent's handling always runs too, so a failure other than a wrong password gets
        // both the toast and the hook.
        super.onFailure(e);
        boolean shouldShowError = true;
        if(e instanceof HttpResponseExceptionWithBody) {
            ErrorFromServer errorFromServer = ((HttpResponseExceptionWithBody)e).parseBody(ErrorFromServer.class);
            if(errorFromServer != null && errorFromServer.getReason() == ErrorFromServer.Reason.INVALID_PASSWORD && this.getActivity() != null) {
                shouldShowError = false;
            }
        }

        if(shouldShowError) {
            this.fragment.onValidationFailed();
        }

    }
}
