/*
 * Delete entry of the account-options list. It asks for confirmation in an alert whose positive
 * button leads on to the password dialog; the cancel button has no listener and only closes the
 * alert.
 */
package com.path.base.fragments.settings;

import com.path.base.R;
import android.app.AlertDialog;

import com.path.base.dialogs.SafeDialog;

class BaseSettingsFragment$12 implements Runnable {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$12(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialog dialog = (new AlertDialog.Builder(this.fragment.getActivity()))
                .setMessage(R.string.settings_delete_confirmation)
                .setPositiveButton(R.string.settings_delete_account, new BaseSettingsFragment$12$1(this))
                .setNegativeButton(R.string.dialog_cancel, null).create();
        SafeDialog.show(dialog);
    }
}
