/*
 * A popover form that changes the account password. It reads three text fields and checks locally
 * that all are filled, that the new password matches its confirmation and that it has at least six
 * characters, showing an error dialog for the first check that fails. If all pass, a
 * credentials-check task verifies the current password, and only on success does it start a second
 * background task that sends the old and new passwords to the web service client. That second task
 * closes the popover with a toast on success, or shows the server's error text (or a generic
 * connection message) on failure.
 */
package com.path.base.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.dialogs.SafeDialog;
import com.path.base.fragments.settings.BaseSettingsFragment;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.util.network.HttpResponseExceptionWithBody;
import com.path.common.util.Strings;

import org.apache.commons.lang3.StringUtils;

import javax.inject.Inject;
import com.path.base.fragments.settings.BaseSettingsFragment$CheckCredentialsForValidationTask;

public class PasswordChangerPopover extends PopoverActivity {
    /**
     * Wired in onCreate: cancel closes the popover through the animated finish path, and change
     * runs the same submission as pressing Enter in the confirmation field.
     */
    private Button cancelButton, changeButton;

    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;

    @Inject BaseWebServiceClient webServiceClient;

    public static Intent intentFor(Context context) {
        return new Intent(context, PasswordChangerPopover.class);
    }
    @Override
    public int getContentViewResId() {
        return R.layout.password_changer_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, because PopoverActivity sets the content view there, so
        // the views exist by this point.
        currentPasswordField = ((EditText) findViewById(R.id.current_pwd));
        newPasswordField = ((EditText) findViewById(R.id.new_pwd));
        confirmPasswordField = ((EditText) findViewById(R.id.confirm_pwd));
        confirmPasswordField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of an Enter press submits, so one press submits once rather
                // than on both down and up; returning true consumes the event.
                if ( keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    submitPasswordChange();
                    return true;
                }
                return false;
            }
        });

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestFinish lets the popover play its exit animation, or finish directly in
                // full-screen mode, instead of closing at once.
                requestFinish();
            }
        });
        changeButton = (Button) findViewById(R.id.change_btn);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });
    }

    @Override
    public boolean shouldResizeForKeyboard() {
        // Overrides PopoverActivity's false default so the popover resizes when the soft keyboard
        // appears.
        return true;
    }

    /**
     * Checks run in order and only the first failure is reported. For example, new "abc" with
     * confirm "abd" reports the mismatch, while new and confirm both "abc" pass that check and
     * then fail the length check; network work starts only when every check passes.
     */
    final void submitPasswordChange() {
        String currentPassword = currentPasswordField.getText().toString();
        String newPassword     = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        if (Strings.isEmpty(currentPassword) || Strings.isEmpty(newPassword) || Strings.isEmpty(confirmPassword)) {
            showErrorDialog(R.string.settings_me_change_password_empty_error);
        } else if (!newPassword.equals(confirmPassword)) {
            showErrorDialog(R.string.settings_me_change_password_dont_match_error);
        } else if (newPassword.length() < 6) {
            showErrorDialog(R.string.settings_me_change_password_unsafe_error);
        } else {
            new CheckCredentialsForPasswordChangeTask(this, currentPassword, newPassword).execute();
        }
    }

    /**
     * Builds a modal error with a fixed title, the given message resource and a single OK button
     * with no listener, so OK just dismisses it; display goes through SafeDialog.show.
     */
    final void showErrorDialog(int errorStringId){
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
        errorDialogBuilder.setTitle(R.string.settings_me_change_password_error);
        errorDialogBuilder.setMessage(errorStringId);
        errorDialogBuilder.setPositiveButton(R.string.dialog_ok, null);
        SafeDialog.show(errorDialogBuilder.create());
    }

    /**
     * First server stage: it overrides the inherited validation task's hooks, reporting a rejected
     * current password on the popover or chaining the posting task on success.
     */
    static class CheckCredentialsForPasswordChangeTask extends BaseSettingsFragment$CheckCredentialsForValidationTask {
        private String newPassword;
        private String password;
        /**
         * Kept so both hooks can act on the popover that launched this task.
         */
        PasswordChangerPopover popover;

        CheckCredentialsForPasswordChangeTask(PasswordChangerPopover popover, String password, String newPassword) {
            super(popover, password, R.string.settings_me_change_password_running);
            this.popover = popover;
            this.password = password;
            this.newPassword = newPassword;
        }

        @Override
        protected void onInvalidPassword() {
            popover.showErrorDialog(R.string.settings_me_change_password_current_error);
        }

        @Override
        protected void onValidationSucceeded(){
            // Starts the second task only after the current password has been accepted, passing
            // both passwords along.
            new PostNewPasswordTask(popover, password, newPassword).execute();
        }
    }

    /**
     * Second server stage: sends the change request in the background and reports the outcome on
     * the popover.
     */
    static class PostNewPasswordTask extends SafeBackgroundTask<Void> {
        private String oldPassword;
        private String newPassword;
        PasswordChangerPopover popover;

        public PostNewPasswordTask(PasswordChangerPopover popover, String oldPassword, String newPassword) {
            super(popover, popover.getString(R.string.settings_me_change_password_running));
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.popover = popover;
        }

        @Override
        public final Void call() {
            // Fetches the client through App.getService inside call rather than reading the
            // popover's injected field.
            BaseWebServiceClient webClient = App.getService(BaseWebServiceClient.class);
            webClient.changePassword(oldPassword, newPassword);
            return null;
        }

        @Override
        protected void onSuccess(Void existingUser) {
            // Hides the keyboard before showing the toast and starting the exit animation.
            popover.hideSoftKeyboard();
            Toast.makeText(getActivity(), R.string.settings_me_change_password_changed, Toast.LENGTH_LONG).show();
            popover.requestFinish();
        }

        @Override
        protected void onError(Throwable throwable) {
            // Uses the server's error text only when the throwable carries an HTTP error body. Any
            // other throwable, or a body error that is null, empty or only whitespace (for example
            // "   "), falls back to the generic connection error string.
            String description = null;
            if(throwable instanceof HttpResponseExceptionWithBody){
                HttpResponseExceptionWithBody ex = (HttpResponseExceptionWithBody) throwable;
                description = ex.getError();
            }

            if (StringUtils.isBlank(description)) {
                description = popover.getString(R.string.error_connection);
            }
            // Built on the task's activity, with no title, only the message and an OK button.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            AlertDialog alert = alertBuilder.setMessage(description).setPositiveButton(R.string.dialog_ok, null).create();
            SafeDialog.show(alert);
        }
    }
}
