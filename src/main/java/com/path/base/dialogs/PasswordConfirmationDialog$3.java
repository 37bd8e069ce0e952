/*
 * Positive-button click handler, installed in show in place of AlertDialog's default
 * dismiss-on-click.
 */
package com.path.base.dialogs;

import android.view.View;

import com.path.common.util.guava.Strings;

class PasswordConfirmationDialog$3
        implements View.OnClickListener {

    final PasswordConfirmationDialog passwordDialog;

    PasswordConfirmationDialog$3(PasswordConfirmationDialog owner) {
        this.passwordDialog = owner;
    }

    @Override
    public void onClick(View v) {
        String password = passwordDialog.editText.getText().toString();
        // An empty or null password only reveals the error text and leaves the dialog open for
        // another try.
        if(Strings.isNullOrEmpty(password)) {
        passwordDialog.errorText.setVisibility(View.VISIBLE);
        }
        else {
        if(passwordDialog.buttonListener != null)
        passwordDialog.buttonListener.onConfirm(password);
        // Set before the dismiss, so the dismiss listener does not also call onCancel.
        passwordDialog.confirmed = true;
        passwordDialog.dialog.dismiss();
        }
    }
}
