/*
 * Dismiss listener. It always toggles the soft keyboard, which undoes the forced toggle made in
 * show. If the dialog closes without confirm or the Cancel button, for example by back press, it
 * reports onCancel once.
 */
package com.path.base.dialogs;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class PasswordConfirmationDialog$2
        implements DialogInterface.OnDismissListener {

    final PasswordConfirmationDialog passwordDialog;
    final PasswordConfirmationDialog$ButtonClickListener listener;

    PasswordConfirmationDialog$2(PasswordConfirmationDialog owner,
                PasswordConfirmationDialog$ButtonClickListener buttonListener) {
        this.passwordDialog = owner;
        listener = buttonListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        passwordDialog.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        if(!passwordDialog.confirmed && listener != null) {
        // Setting the flag first makes any later dismiss skip onCancel.
        passwordDialog.confirmed = true;
        listener.onCancel();
        }
    }
}
