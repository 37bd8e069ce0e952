/*
 * Password check step of the email change. A wrong password reopens the confirmation dialog for
 * the same new email with the error shown. A correct password starts the task that posts the new
 * email.
 */
package com.path.base.fragments.settings;

class BaseSettingsFragment$CheckCredentialsForEmailChangeTask extends BaseSettingsFragment$SettingsCheckCredentialsForValidationTask {
    final BaseSettingsFragment fragment;
    final String newEmail;

    public BaseSettingsFragment$CheckCredentialsForEmailChangeTask(BaseSettingsFragment fragment, String password, String newEmail) {
        super(fragment, password);
        this.fragment = fragment;
        this.newEmail = newEmail;
    }

    @Override
    protected void onInvalidPassword() {
        this.fragment.showEmailPasswordConfirmation(this.newEmail, true);
    }

    @Override
    protected void onValidationSucceeded() {
        (new BaseSettingsFragment$PostNewEmailTask(this.fragment, this.newEmail)).execute();
    }
}
