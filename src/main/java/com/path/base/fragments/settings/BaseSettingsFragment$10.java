/*
 * Receives the outcome of the email-change password dialog. A confirmed password starts a
 * credential check that carries the new email on to the posting step. A cancel reaches the
 * fragment's onPasswordCancelled hook.
 */
package com.path.base.fragments.settings;

import com.path.base.dialogs.PasswordConfirmationDialog$ButtonClickListener;

class BaseSettingsFragment$10 implements PasswordConfirmationDialog$ButtonClickListener {
    final BaseSettingsFragment fragment;
    final String newEmail;

    BaseSettingsFragment$10(BaseSettingsFragment fragment, String newEmail) {
        this.fragment = fragment;
        this.newEmail = newEmail;
    }

    @Override
    public void onConfirm(String password) {
        (new BaseSettingsFragment$CheckCredentialsForEmailChangeTask(this.fragment, password, this.newEmail)).execute();
    }

    @Override
    public void onCancel() {
        this.fragment.onPasswordCancelled();
    }
}
