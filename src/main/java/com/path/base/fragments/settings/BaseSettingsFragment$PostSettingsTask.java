/*
 * Base task for changing one part of the settings. A subclass supplies updateSettings, which call
 * applies first to the settings object sent to the server. call then applies it to the fragment's
 * own settings, which it caches. When the task ends, the sections are refreshed on success and
 * failure alike, and an error shows an alert.
 */
package com.path.base.fragments.settings;

import com.path.base.R;
import android.app.AlertDialog;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.dialogs.SafeDialog;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.util.network.HttpResponseExceptionWithBody;
import com.path.server.path.response.ErrorResponse;
import com.path.server.path.response2.BaseSettingsResponse;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseSettingsFragment$PostSettingsTask extends SafeBackgroundTask<Void> {
    final BaseSettingsFragment fragment;

    public BaseSettingsFragment$PostSettingsTask(BaseSettingsFragment fragment) {
        super(fragment, fragment.getString(R.string.progress_dialog_update_settings));
        this.fragment = fragment;
    }

    @Override
    public final Void call() {
        BaseSettingsResponse.BaseSettings settingsToUpload = App.getInstance(BaseSettingsResponse.BaseSettings.class);
        this.updateSettings(settingsToUpload);
        App.getInstance(BaseWebServiceClient.class).postSettings(settingsToUpload);
        // If postSettings throws, these steps never run, so the fragment's settings and the cache
        // keep their old values after a failed post.
        this.updateSettings(this.fragment.settings);
        this.fragment.settingsController.cacheSettings(this.fragment.settings);
        return null;
    }

    protected abstract void updateSettings(BaseSettingsResponse.BaseSettings settings);

    @Override
    protected void onFinally() {
        super.onFinally();
        this.fragment.notifySections();
    }

    @Override
    protected void onError(Throwable e) {
        ErrorResponse errorResponse = null;
        if(e instanceof HttpResponseExceptionWithBody) {
            errorResponse = ((HttpResponseExceptionWithBody)e).parseBody(ErrorResponse.class);
        }

        String errorMessage = null;
        // A server constraint error is reported as the email already being in use. Any other
        // error, or a body that cannot be parsed, falls back to the connection message.
        if(errorResponse != null && ErrorResponse.ErrorType.Constraint.equals(errorResponse.getErrorType())) {
            errorMessage = this.fragment.getString(R.string.settings_me_email_in_use);
        }

        if(StringUtils.isBlank(errorMessage)) {
            errorMessage = this.fragment.getString(R.string.error_connection);
        }

        AlertDialog emailShareAttemptDialog = (new AlertDialog.Builder(this.fragment.getActivity())).setMessage(errorMessage).setPositiveButton(R.string.dialog_ok, null).create();
        SafeDialog.show(emailShareAttemptDialog);
    }
}
