/*
 * Listener for the deletion password dialog: a confirmed password starts the account task with
 * that password and the flag false, and cancelling does nothing.
 */
package com.path.base.fragments.settings;

import com.path.base.dialogs.PasswordConfirmationDialog$ButtonClickListener;

class BaseSettingsFragment$13 implements PasswordConfirmationDialog$ButtonClickListener {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$13(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String password) {
        (new BaseSettingsFragment$DisableOrDeleteAccountTask(this.fragment, password, false)).execute();
    }

    @Override
    public void onCancel() {
    }
}
